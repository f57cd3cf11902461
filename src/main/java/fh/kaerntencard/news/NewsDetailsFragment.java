/*
 * Shows the title and HTML-rendered content of the news item the hosting NewsHandler selected.
 */
package fh.kaerntencard.news;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fh.kaerntencard.DefaultFragment;
import fh.kaerntencard.R;

public class NewsDetailsFragment extends DefaultFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getNewsDetails must already return the item, which showNewsDetails stores before
		// creating this fragment. The views are looked up through the activity because this
		// fragment's layout is attached by this point.
		News news = ((NewsHandler)getActivity()).getNewsDetails();
		((TextView)getActivity().findViewById(R.id.news_title)).setText(news.getTitle());
		((TextView)getActivity().findViewById(R.id.news_content)).setText(Html.fromHtml(news.getContent()));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_details, container, false);
	}
	
}
