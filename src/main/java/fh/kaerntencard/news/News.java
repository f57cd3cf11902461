/*
 * Immutable news item built by DestinationNews.parse; title and content come straight from the
 * feed, and destId is a string or null.
 */
package fh.kaerntencard.news;

/**
 * One item of the news feed; destId is the id of the destination it is about, or null.
 */
public class News {

	private final String title;
	private final String content;
	private final String destId;

	public News(String title, String content, String destId) {
		this.title = title;
		this.content = content;
		this.destId = destId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDestId() {
		return destId;
	}
}
