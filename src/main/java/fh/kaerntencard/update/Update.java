/*
 * Mutable holder for one update entry; toString renders it for display.
 */
package fh.kaerntencard.update;

import java.io.Serializable;

/**
 * One database update listed in up_info.txt; the size is in KB.
 */
public class Update implements Serializable {

	private static final long serialVersionUID = 1L;

	private int version;
	private int size;
	private String releaseNotes;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public void setReleaseNotes(String releaseNotes) {
		this.releaseNotes = releaseNotes;
	}

	@Override
	public String toString() {
		// For version 3, size 120 and notes "Neue Ziele" this gives "3 (120 KB): Neue Ziele";
		// notes that were never set print as null.
		return version + " (" + size + " KB): " + releaseNotes;
	}
}
