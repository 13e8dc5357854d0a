/*
 * Holds one uploaded file's name and bytes. Only the upload package can create it.
 */
package com.wellebex.tamcx.upload;

/**
 * 上传的一个文件
 */
public class SmartFile {

	private final String fileName;

	private final byte[] data;

	SmartFile(String fileName, byte[] data) {
		this.fileName = fileName;
		this.data = data;
	}

	public byte[] getByteAllData() {
		return data;
	}

	/**
	 * 不含路径的文件名, 未选文件时为空串
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 不含点的扩展名
	 */
	public String getFileExt() {
		int dot = fileName.lastIndexOf('.');
		// Returns the text after the last dot: "a.tar.gz" gives "gz", and "readme" gives "".
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}
}
