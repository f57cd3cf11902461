/*
 * Single-method callback through which an implementer receives a title string.
 */
package fh.kaerntencard.util;

public interface TitleHandler {
	public void setTitle(String title);
}
