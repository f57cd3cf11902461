/*
 * Holds the text and image views of one destination list row, so an adapter can look them up once
 * per inflated row and reuse them when the row is recycled. Each field is filled only by its
 * setter and read back by the matching getter, and it stays null if no adapter sets it.
 */
package fh.kaerntencard.destinations;

import android.widget.ImageView;
import android.widget.TextView;

public class DestinationVH {

	private TextView name;
	private TextView address;
	private TextView distance;
	private TextView openFrom;
	private ImageView fav;
	private ImageView image;

	public ImageView getFav() {
		return fav;
	}

	public void setFav(ImageView fav) {
		this.fav = fav;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public TextView getDistance() {
		return distance;
	}

	public void setDistance(TextView distance) {
		this.distance = distance;
	}

	public TextView getOpenFrom() {
		return openFrom;
	}

	public void setOpenFrom(TextView openFrom) {
		this.openFrom = openFrom;
	}

	public TextView getName() {
		return name;
	}

	public void setName(TextView name) {
		this.name = name;
	}

	public TextView getAddress() {
		return address;
	}

	public void setAddress(TextView address) {
		this.address = address;
	}

}
