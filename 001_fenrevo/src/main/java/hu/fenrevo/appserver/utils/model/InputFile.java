/*
 * Mutable holder that pairs an InputStream with a file name, a type string and a size. Every field
 * starts null and changes only through its setter.
 */
package hu.fenrevo.appserver.utils.model;

import java.io.InputStream;

public class InputFile {

	private InputStream inputStream = null;
	private String fileName = null;
	private String mymeType = null;
	private Long size = null;

	public String getFileName() {
		return fileName;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getMymeType() {
		return mymeType;
	}

	public Long getSize() {
		return size;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The stream is kept as given; nothing here reads or closes it.
	 */
	public void setInputStream(final InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void setMymeType(final String mymeType) {
		this.mymeType = mymeType;
	}

	public void setSize(final Long size) {
		this.size = size;
	}

}
