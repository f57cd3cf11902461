package fh.kaerntencard.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import fh.kaerntencard.util.PostProcessing;
import fh.kaerntencard.util.PreProcessing;
import fh.kaerntencard.util.Util;

/**
 * this class responds to a database query and returns the result of it
 */
public class QueryAsyncTask extends AsyncTask<String, Void, Object> {

	/**
	 * This must be set before execution; doInBackground calls it unconditionally.
	 */
	private QueryProcessing qp;

	private SQLiteDatabase db;
	
	private Context ctxt;

	/**
	 * Pre and post processing are optional and are skipped when null.
	 */
	private PreProcessing pre;

	private PostProcessing post;

	/**
	 * this method stores the context
	 * @param ctxt
	 * 		context for getting the database
	 */
	public QueryAsyncTask(Context ctxt) {
		this.ctxt = ctxt;
	}

	/**
	 * 
	 * @return the query processing
	 */
	public QueryProcessing getQp() {
		return qp;
	}
	
	/**
	 * 
	 * @param qp
	 */
	public void setQp(QueryProcessing qp){
		this.qp = qp;
	}

	/**
	 * 
	 * @return the pre processing
	 */
	public PreProcessing getPre() {
		return pre;
	}
	
	/**
	 * 
	 * @param pre
	 */
	public void setPre(PreProcessing pre){
		this.pre = pre;
	}

	/**
	 * 
	 * @return the post processing
	 */
	public PostProcessing getPost() {
		return post;
	}
	
	/**
	 * 
	 * @param post
	 */
	public void setPost(PostProcessing post){
		this.post = post;
	}
	
	/**
	 * runs the query and hands the cursor to the query processing
	 * @param params
	 * 		the database query
	 * @return
	 * 		the object returned by the query processing, null if cancelled
	 */
	@Override
	protected Object doInBackground(String... params) {
		
		Object o = null;
		if (!isCancelled()) {
			db = Util.getDatabase(ctxt);
			Cursor cursor = db.rawQuery(params[0], null);
			// The processing receives the open cursor and must finish reading it before returning,
			// because the database is closed right after. Closing the cursor is left to the
			// processing.
			o = qp.process(cursor);
			db.close();
		}
		return o;
	}

	/**
	 * runs the post processing for this task
	 * @param o
	 * 		the returned object from doInBackground
	 */
	@Override
	protected void onPostExecute(Object o) {
		// This runs on the UI thread, also when the result is null. AsyncTask does not call it for
		// a cancelled task.
		if(post != null){
			post.run(o);
		}
	}
	
	/**
	 * runs the pre processing for this task
	 */
	@Override
	protected void onPreExecute() {
		if(pre != null){
			pre.run();
		}
	}
	
	/**
	 * unless compatibility mode is used this task runs parallel. see {@link AsyncTask}
	 * @param query
	 * 		the database query
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void runAsyncTaskInParallel(String query) {
		if (Util.useCompatibility()) {
			super.execute(query);
		} else {
			// The thread pool lets this query run alongside other tasks instead of waiting in the
			// serial queue.
			super.executeOnExecutor(THREAD_POOL_EXECUTOR, query);
		}
	}

}
