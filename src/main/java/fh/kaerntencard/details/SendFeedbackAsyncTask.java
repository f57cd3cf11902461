/*
 * Posts one rating and comment for a destination as a URL-encoded form on a background thread. It
 * then shows a success or failure toast. The constructor stores everything that is sent,
 * doInBackground performs the request and returns whether it succeeded, and onPostExecute shows
 * the matching message.
 */
package fh.kaerntencard.details;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import fh.kaerntencard.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SendFeedbackAsyncTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Used both to read the endpoint and message strings and to show the toast.
	 */
	private Context context;
	private int itemid;
	private int rating;
	private String comment;

	public SendFeedbackAsyncTask(Context context, int itemid, int rating, String comment) {
		super();
		this.context = context;
		this.itemid = itemid;
		this.rating = rating;
		this.comment = comment;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			Toast.makeText(context, context.getString(R.string.feedback_message_ok), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.feedback_message_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(context.getString(R.string.link_details_feedback));
		try {

			// Example: rating 4, itemid 17 and comment "Nice place" give the body
			// comment=Nice+place&rating=4&itemid=17&isApp=1&addRating=1.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("comment", comment));
			nameValuePairs.add(new BasicNameValuePair("rating", Integer.toString(rating)));
			nameValuePairs.add(new BasicNameValuePair("itemid", Integer.toString(itemid)));
			nameValuePairs.add(new BasicNameValuePair("isApp", "1"));
			nameValuePairs.add(new BasicNameValuePair("addRating", "1"));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Success means that the server answered with a 2xx status.
			int status = client.execute(post).getStatusLine().getStatusCode();
			return status >= 200 && status < 300;
		} catch (Exception e) {
			// Any failure, including a network error or an encoding error, yields false, and the
			// failure toast is shown.
			return false;
		} finally {
			// Runs on every path, so the client's connections are released whether the post
			// succeeded or not.
			client.getConnectionManager().shutdown();
		}
	}
}
