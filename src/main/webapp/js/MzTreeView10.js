/* placeholder: the organisation picker (system/org/OrgTree) needs no tree library */
