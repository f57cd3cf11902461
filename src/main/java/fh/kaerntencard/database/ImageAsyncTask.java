package fh.kaerntencard.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import fh.kaerntencard.util.AsyncDrawable;
import fh.kaerntencard.util.ImageCache;
import fh.kaerntencard.util.Util;

import java.lang.ref.WeakReference;

/**
 * this class loads an image from the database
 */
public class ImageAsyncTask extends AsyncTask<String, Void, Bitmap>{

	/**
	 * the id of the image
	 */
	public final int id;
	/**
	 * to avoid memory leaks with static context
	 */
	private final WeakReference<ImageView> image;
	
	/**
	 * This is weak, like the image view, so a finished screen is not kept alive by a pending load.
	 */
	private final WeakReference<Context> context;

	/**
	 * this initializes the weakreferences and gets the id of the image
	 * @param id
	 * 		id of the image
	 * @param image 
	 * 		the imageview to load the image into
	 */
	public ImageAsyncTask(Context ctxt, int id, ImageView image) {
		this.id = id;
		this.image = new WeakReference<ImageView>(image);
		this.context = new WeakReference<Context>(ctxt);
	}

	/**
	 * loads the image from the database, caches it and returns it
	 * @param params
	 * 		the query for the image
	 * @return
	 * 		the image from the databse, null if it couldn't be found
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		
		Bitmap image_bitmap = null;
		if (!isCancelled()) {
			SQLiteDatabase db = Util.getDatabase(context.get());
			// params[0] must select a column named "Bild".
			Cursor cursor = db.rawQuery(params[0], null);
			cursor.moveToFirst();
			try{
				// On an empty cursor or a missing column, this throws a RuntimeException, which
				// the catch below treats as "no image". The result is then null.
				byte[] image_data = cursor.getBlob(cursor.getColumnIndex("Bild"));
			
			
				// Only decoded images are cached; a null blob is neither cached nor shown.
				if(image_data != null){
					image_bitmap = BitmapFactory.decodeByteArray(image_data, 0, image_data.length);
					ImageCache.getInstance(context.get()).put(id, image_bitmap);
				}
			}catch (RuntimeException e){
				//if the cursor is empty -> image not found
			} finally {
				cursor.close();
				db.close();
			}
		}
		return image_bitmap;
	}

	/**
	 * this method displays the downloaded image in an ImageView
	 * @param bitmap
	 * 		the downloaded image
	 */
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task never shows its image.
		if (isCancelled()) {
			bitmap = null;
		}
		//if bitmap exists
		if (image != null && bitmap != null) {
			//get image view
			final ImageView image_v = image.get();
			ImageAsyncTask asyncTask = getImageAsyncTask(image_v);

			// List rows reuse their image views. The bitmap is set only if the view's
			// AsyncDrawable still points to this task, so a newer load for the same view is not
			// overwritten.
			if (this == asyncTask && image_v != null) {
				// set image
				image_v.setImageBitmap(bitmap);
				image_v.setAdjustViewBounds(true);
				image_v.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}

		}
	}

	/**
	 * this method returns the asyncTask for the Imageview
	 * @param imageView
	 * 		the imageview
	 * @return
	 * 		an imageasynctask
	 */
	private static ImageAsyncTask getImageAsyncTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable imageDrawable = (AsyncDrawable) drawable;
				return imageDrawable.getImageAsyncTask();
			}
		}
		return null;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void runAsyncTaskInParallel(String query) {
		// When Util.useCompatibility() is true, plain execute is used. Otherwise the thread pool
		// lets several image loads run at once.
		if (Util.useCompatibility()) {
			super.execute(query);
		} else {
			super.executeOnExecutor(THREAD_POOL_EXECUTOR, query);
		}
	}

}
