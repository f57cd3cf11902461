/*
 * Drains and closes the stream, decodes it as UTF-8 and builds one News per array element. Only a
 * parse that gets through every element replaces the static list. getNews shares that list across
 * all instances and returns null before the first success.
 */
package fh.kaerntencard.details;

import fh.kaerntencard.news.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the news feed, a JSON array of objects with "title", "content" (HTML) and "destination"
 * (the id of the destination the news is about, if any), and keeps the last list read for the
 * destination details.
 */
public class DestinationNews {

	private static List<News> news;

	public ArrayList<News> parse(InputStream in) throws IOException, JSONException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		try {
			while ((len = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, len);
			}
		} finally {
			// Closed in finally, so the stream is released even when reading throws.
			in.close();
		}

		JSONArray feed = new JSONArray(bytes.toString("UTF-8"));
		ArrayList<News> list = new ArrayList<News>();
		for (int i = 0; i < feed.length(); i++) {
			JSONObject item = feed.getJSONObject(i);
			// A missing title or content throws JSONException and aborts the whole parse. A
			// missing destination gives null, and a number such as 5 becomes the string "5".
			list.add(new News(item.getString("title"), item.getString("content"), item.optString("destination", null)));
		}
		news = list;
		return list;
	}

	public static List<News> getNews() {
		return news;
	}
}
