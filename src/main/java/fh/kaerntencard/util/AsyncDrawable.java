package fh.kaerntencard.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import fh.kaerntencard.database.ImageAsyncTask;

import java.lang.ref.WeakReference;

/**
 * This is needed so that the recycled view knows which ImageAsyncTask can be cancelled
 * 
 */
public class AsyncDrawable extends BitmapDrawable {
	/**
	 * Weak so that the drawable held by an ImageView does not keep the task from being collected;
	 * get() may then return null.
	 */
	private final WeakReference<ImageAsyncTask> task; // dont be too sure when asynctask is gc'ed

	public AsyncDrawable(Resources res, Bitmap bitmap, ImageAsyncTask imageAsyncTask) {
		super(res, bitmap);

		task = new WeakReference<ImageAsyncTask>(imageAsyncTask);
	}

	public ImageAsyncTask getImageAsyncTask() {
		return task.get();
	}
	
	/**
	 * Returns true when a new load for id should start. An old id of 0 never counts as a match, so
	 * that task is always cancelled. With no task attached it returns true.
	 */
	public static boolean cancelPotentialWork(int id, ImageView imageView) {
		boolean started = true;

		final ImageAsyncTask imageAsyncTask = getImageAsyncTask(imageView);

		if (imageAsyncTask != null) {
			final int id_of_old_holder = imageAsyncTask.id;
			if (id_of_old_holder != 0 && id_of_old_holder == id) {
				// the same work is already in progress
				started = false;
			} else {
				// a different view holder is bound to the view, cancel old image request
				imageAsyncTask.cancel(true);
			}
		}
		return started;
	}
	
	private static ImageAsyncTask getImageAsyncTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getImageAsyncTask();
			}
		}
		return null;
	}
}
