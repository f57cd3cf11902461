/*
 * Binds tourist destination rows with a distance, a favourite star and a picture. Pictures come
 * from a shared ImageCache or are loaded in the background by an ImageAsyncTask tied to the row's
 * ImageView through an AsyncDrawable. Tapping the star toggles the favourite in the database, in
 * the Destination and in the icon.
 */
package fh.kaerntencard.destinations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fh.kaerntencard.R;
import fh.kaerntencard.database.FavDBHandler;
import fh.kaerntencard.database.ImageAsyncTask;
import fh.kaerntencard.util.AsyncDrawable;
import fh.kaerntencard.util.ImageCache;

import java.util.List;

/**
 * Custom Adapter class for a ListView containing Tourist focused destinations
 */
public class TDAdapter extends DestinationsAdapter {

	private ImageCache cache;

	public TDAdapter(Context context) {
		this(context, 0, null);
	}

	public TDAdapter(Context context, int layout, List<Destination> allDestinations) {
		super(context, layout, allDestinations);
		cache = ImageCache.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	protected void findViews(View view) {
		holder.setDistance((TextView) view.findViewById(R.id.list_distance));
		holder.setFav((ImageView) view.findViewById(R.id.list_img_fav));
		holder.setImage((ImageView) view.findViewById(R.id.list_image));
	}

	@Override
	protected void assignValues() {
		// Set the distance of the Destination from the user
		Float distance = destination.getDistance();
		String dist;
		// Above 1000 the value is converted to kilometres, e.g. 2345 becomes 2.345 and is shown
		// with two decimals and " km"; up to 1000 it stays in metres.
		if (distance > 1000) {
			distance = distance / 1000;
			dist = String.format("%.2f", distance) + " km";
		} else {
			dist = String.format("%.2f", distance) + " m";
		}
		holder.getDistance().setText(dist);

		// Show whether this destination is a favourite
		if (destination.showAsFav()) {
			holder.getFav().setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.star_small_on));
		} else {
			holder.getFav().setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.star_small_off));
		}

		int id = destination.getId();
		setImage(id, holder.getImage());

		// Allow marking a destination as a favourite
		final ImageView fav = holder.getFav();
		// The holder and destination fields are overwritten on the next getView call, so the click
		// listener captures this row's star and destination in final locals.
		final Destination d = destination;
		fav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Favourites are stored and removed by destination name, matching the name joins
				// on fav in the list queries.
				FavDBHandler fh = new FavDBHandler(getContext());
				if (d.showAsFav()) {
					fh.deleteFav(d.getName());
					d.setShowAsFav(false);
					fav.setImageDrawable(TDAdapter.this.getContext().getResources().getDrawable(R.drawable.star_small_off));
				} else {
					fh.insertFav(d.getName());
					d.setShowAsFav(true);
					fav.setImageDrawable(TDAdapter.this.getContext().getResources().getDrawable(R.drawable.star_small_on));
				}
			}
		});

	}

	private void setImage(int id, ImageView image) {
		Bitmap bm = cache.get(id);
		// A cached bitmap is shown at once, center-cropped, and no background load is started.
		if (bm != null) {
			image.setImageBitmap(bm);

			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// A load starts only when cancelPotentialWork returns true. The AsyncDrawable
			// placeholder holds the new task while the picture query for this id runs in parallel.
			if (AsyncDrawable.cancelPotentialWork(id, image)) {
				ImageAsyncTask imageTask = new ImageAsyncTask(getContext(), id, image);
				AsyncDrawable asyncDrawable = new AsyncDrawable(getContext().getResources(), null, imageTask);
				image.setImageDrawable(asyncDrawable);
				String query = "select Bild from AusflugszieleBonuspartnerBilder where AusflugszieleBonuspartnerID=" + id + " group by _id";
				imageTask.runAsyncTaskInParallel(query);
			}
		}

	}
}
