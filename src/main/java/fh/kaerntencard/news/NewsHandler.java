/*
 * Contract through which the news fragments share the list and the selected item via their
 * activity.
 */
package fh.kaerntencard.news;

import java.util.List;

public interface NewsHandler {
	
	void showNewsDetails(News news);
	
	News getNewsDetails();
	
	void setNews(List<News> list);
	
	List<News> getNews();
}
