/*
 * Fetches the feed on a background thread through DestinationNews.parse, which also refreshes the
 * shared static list. The result goes to PostProcessing.run on the UI thread.
 */
package fh.kaerntencard.news;

import android.content.Context;
import android.os.AsyncTask;

import fh.kaerntencard.R;
import fh.kaerntencard.details.DestinationNews;
import fh.kaerntencard.util.PostProcessing;

import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads and parses the news feed at news_url; hands the list to the post processing, an empty
 * one when the feed can't be had.
 */
public class NewsDownloadAsyncTask extends AsyncTask<Void, Void, ArrayList<News>> {

	private Context ctxt;
	private PostProcessing post;

	public NewsDownloadAsyncTask(Context ctxt, PostProcessing post) {
		this.ctxt = ctxt;
		this.post = post;
	}

	@Override
	protected ArrayList<News> doInBackground(Void... params) {
		try {
			return new DestinationNews().parse(new URL(ctxt.getString(R.string.news_url)).openStream());
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<News>();
		}
	}

	@Override
	protected void onPostExecute(ArrayList<News> result) {
		post.run(result);
	}
}
