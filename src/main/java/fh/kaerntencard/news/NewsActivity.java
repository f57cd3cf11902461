/*
 * Hosts the news screens and keeps their shared state: the selected item and the downloaded list,
 * so that returning to the list needs no new download. showNewsDetails stores the item before
 * swapping in the details fragment, which reads it back. The swap goes on the back stack, so back
 * returns to the list.
 */
package fh.kaerntencard.news;

import android.support.v4.app.FragmentTransaction;

import fh.kaerntencard.DefaultActivity;
import fh.kaerntencard.R;

import java.util.List;

public class NewsActivity extends DefaultActivity implements NewsHandler{
	
	private News news;
	private List<News> newsList;

	@Override
	public void showNewsDetails(News news) {
		this.news = news;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.default_content, new NewsDetailsFragment());
        transaction.addToBackStack(null);
        transaction.commit();
	}

	@Override
	public News getNewsDetails() {
		return news;
	}

	@Override
	public void setNews(List<News> list) {
		this.newsList = list;
	}

	@Override
	public List<News> getNews() {
		return newsList;
	}

}
