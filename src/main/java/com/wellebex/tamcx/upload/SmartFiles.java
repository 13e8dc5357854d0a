/*
 * Ordered list of uploaded files that SmartUpload fills. getFile throws IndexOutOfBoundsException
 * for an index outside the list.
 */
package com.wellebex.tamcx.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传表单中的文件, 按表单中的次序
 */
public class SmartFiles {

	private final List files = new ArrayList();

	void addFile(SmartFile file) {
		files.add(file);
	}

	public SmartFile getFile(int index) {
		return (SmartFile) files.get(index);
	}
}
