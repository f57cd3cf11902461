/*
 * Shows the detail page of one destination: its contact data, texts, accessibility icons, quality
 * seal, up to three photos and related news, plus an options menu. getQuery builds the SQL from a
 * string resource and the destination id. getQP turns the resulting cursor into a
 * DestinationDetails, and getPost's runnable takes such an object and fills the layout. getPost
 * also runs a second query for the photos and reads news from DestinationNews. The inherited
 * destination field supplies the name, address, coordinates and favourite flag. favButton is
 * captured in onCreateOptionsMenu and reused in onOptionsItemSelected to swap its icon.
 */
package fh.kaerntencard.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import fh.kaerntencard.R;
import fh.kaerntencard.database.FavDBHandler;
import fh.kaerntencard.database.QueryProcessing;
import fh.kaerntencard.news.News;
import fh.kaerntencard.util.PostProcessing;
import fh.kaerntencard.util.Util;

import java.util.List;

public class TDDetailsFragment extends DestinationDetailsFragment
{
	/**
	 * Compared with the current destination's designation to pick the menu: 1 inflates the
	 * tourist-destination menu, and any other value inflates the bonus-partner menu.
	 */
	private static final int DESIGNATION_TD = 1;
	/**
	 * Stays null until onCreateOptionsMenu runs; onOptionsItemSelected changes its icon when the
	 * favourite state flips.
	 */
	private MenuItem favButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_tourist_destination_details,
				container, false);
	}

	@Override
	protected QueryProcessing getQP() {
		return new QueryProcessing() {

			@Override
			public Object process(Cursor cursor) {
				// Stays null when the fragment is detached, so callers receive null in that case.
				DestinationDetails details = null;
				
				// getString needs an attached fragment, so the resource-named columns below can
				// only be resolved here.
				if (isAdded()) { // Check if the fragment is still added
					// Only the first row is read, since the query selects a single destination by
					// id.
					cursor.moveToFirst();
					details = new DestinationDetails();
					details.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					details.setTel1(cursor.getString(cursor.getColumnIndex("Telefon1")));
					details.setTel2(cursor.getString(cursor.getColumnIndex("Telefon2")));
					details.setTel3(cursor.getString(cursor.getColumnIndex("Telefon3")));
					details.setTel4(cursor.getString(cursor.getColumnIndex("Telefon4")));
					details.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
					details.setHomepage(cursor.getString(cursor.getColumnIndex("Homepage")));
					// These column names come from string resources rather than literals, so they
					// can vary with the app's resource configuration.
					details.setDescription(cursor.getString(cursor.getColumnIndex(getString(R.string.db_details_description))));
					details.setOpeningHours(cursor.getString(cursor.getColumnIndex(getString(R.string.db_details_opening_hours))));
					details.setBenefits(cursor.getString(cursor.getColumnIndex(getString(R.string.db_details_benefits))));
					details.setDirections(cursor.getString(cursor.getColumnIndex(getString(R.string.db_details_directions))));
					details.setHints(cursor.getString(cursor.getColumnIndex(getString(R.string.db_details_hints))));
					// The four feature flags are read as ints; getPost treats any nonzero value as
					// "show the icon".
					details.setWheelchair(cursor.getInt(cursor.getColumnIndex("Behindertengerecht")));
					details.setStroller(cursor.getInt(cursor.getColumnIndex("Kinderwagen")));
					details.setChildren(cursor.getInt(cursor.getColumnIndex("Kinderfreundlich")));
					details.setDogs(cursor.getInt(cursor.getColumnIndex("Hunde")));
					details.setQuality(cursor.getInt(cursor.getColumnIndex("Qualitaetssiegel")));
				}
				// The cursor is closed on both paths, including when the fragment was detached and
				// nothing was read.
				cursor.close();
				return details;
			}
		};
	}
	
	@Override
	protected PostProcessing getPost() {
		return new PostProcessing() {
			
			@Override
			public void run(Object result) {
				// The cast assumes the object produced by getQP's process.
				DestinationDetails details = (DestinationDetails) result;
				
				if (isAdded()) { // Check if the fragment is still added
					// Lookups go through the activity, so every id must be in the activity's view
					// hierarchy, which includes this fragment's inflated layout.
					TextView tvnamedb = (TextView) getActivity().findViewById(R.id.details_db_name);
					TextView tvaddressdb = (TextView) getActivity().findViewById(R.id.details_db_address);
					View tvaddress = getActivity().findViewById(R.id.details_address);
					TextView tvphone1db = (TextView) getActivity().findViewById(R.id.details_db_tel1);
					View tvphone1 = getActivity().findViewById(R.id.details_tel1);
					TextView tvemaildb = (TextView) getActivity().findViewById(R.id.details_db_email);
					View tvemail = getActivity().findViewById(R.id.details_email);
					View tvleistungen = getActivity().findViewById(R.id.details_benefits);
					View tvanfahrt = getActivity().findViewById(R.id.details_dd);
					View tvtipps = getActivity().findViewById(R.id.details_hints);
					View tvphone2 = getActivity().findViewById(R.id.details_tel2);
					View tvphone3 = getActivity().findViewById(R.id.details_tel3);
					View tvphone4 = getActivity().findViewById(R.id.details_tel4);
					View tvhomepage = getActivity().findViewById(R.id.details_hp);
					View tvbeschreibung = getActivity().findViewById(R.id.details_db_description);
					View tvoeffnungszeiten = getActivity().findViewById(R.id.details_wh);
					TextView tvphone2db = (TextView) getActivity().findViewById(R.id.details_db_tel2);
					TextView tvphone3db = (TextView) getActivity().findViewById(R.id.details_db_tel3);
					TextView tvphone4db = (TextView) getActivity().findViewById(R.id.details_db_tel4);
					TextView tvhomepagedb = (TextView) getActivity().findViewById(R.id.details_db_hp);
					TextView tvbeschreibungdb = (TextView) getActivity().findViewById(R.id.details_db_description);
					TextView tvoeffnungszeitendb = (TextView) getActivity().findViewById(R.id.details_db_wh);
					TextView tvleistungendb = (TextView) getActivity().findViewById(R.id.details_db_benefits);
					TextView tvanfahrtdb = (TextView) getActivity().findViewById(R.id.details_db_dd);
					TextView tvtippsdb = (TextView) getActivity().findViewById(R.id.details_db_hints);
							
					
					// The name and address come from the inherited destination, not from the
					// queried details.
					tvnamedb.setText(destination.getName());
					fill(tvaddress, tvaddressdb, destination.getAddress(), false);
					// The last argument is true only for the four phone numbers.
					fill(tvphone1, tvphone1db, details.getTel1(), true);
					fill(tvemail, tvemaildb, details.getEmail(), false);
					
					fill(tvphone2, tvphone2db, details.getTel2(), true);
					fill (tvphone3, tvphone3db, details.getTel3(), true);
					fill (tvphone4, tvphone4db, details.getTel4(), true);
	
					fill(tvhomepage, tvhomepagedb, details.getHomepage(), false);
					fill(tvbeschreibung, tvbeschreibungdb,details.getDescription(), false);
					fill(tvoeffnungszeiten, tvoeffnungszeitendb, details.getOpeningHours(), false);
					fill(tvleistungen, tvleistungendb, details.getBenefits(), false);
					fill(tvanfahrt, tvanfahrtdb, details.getDirections(), false);
					fill(tvtipps, tvtippsdb, details.getHints(), false);
					
					//Symbole fuellen
					
					TableLayout tltable = (TableLayout) getActivity().findViewById(R.id.table3);
					TableRow trwc = (TableRow) getActivity().findViewById(R.id.details_icon_wc);
					TableRow trbb = (TableRow) getActivity().findViewById(R.id.details_icon_bb);
					TableRow trchild = (TableRow) getActivity().findViewById(R.id.details_icon_child);
					TableRow trdog = (TableRow) getActivity().findViewById(R.id.details_icon_dog);

					int wc = details.getWheelchair();
					int bb = details.getStroller();
					int child = details.getChildren();
					int dog = details.getDogs();
					
					// The table is shown only when some flag is set; for example, wc=1 with the
					// rest 0 shows the table and only the wheelchair row.
					if (wc+bb+child+dog != 0) {
						tltable.setVisibility(View.VISIBLE);
						if( wc != 0)
							trwc.setVisibility(View.VISIBLE);
						if( bb != 0)
							trbb.setVisibility(View.VISIBLE);
						if( child != 0)
							trchild.setVisibility(View.VISIBLE);
						if( dog != 0)
							trdog.setVisibility(View.VISIBLE);
					}		
					
					
					// Quality seal, -1 means no seal
					
					System.err.println("quality: " + details.getQuality());
					if (details.getQuality() != -1) {
						ImageView seal = (ImageView) getActivity().findViewById(R.id.details_db_quality);
						seal.setVisibility(View.VISIBLE);
						// For example, 2 selects the cable-car seal; an unlisted value such as 4
						// first makes the view visible, then the default case hides it again.
						switch (details.getQuality()) {
						case 1:
							seal.setImageResource(R.drawable.ic_details_quality_destination);
							break;
						case 2:
							seal.setImageResource(R.drawable.ic_details_quality_destination_cable_car);
							break;
						case 3:
							seal.setImageResource(R.drawable.ic_details_quality_carinthia);
							break;
						default:  // Unknown quality value, hide the seal
							getActivity().findViewById(R.id.details_db_quality).setVisibility(View.GONE);
							break;
						}
					}
					
					
					
					//Get the images from the DB
					SQLiteDatabase db = Util.getDatabase(getActivity());
					
					// The destination id is concatenated into the SQL as a number.
					Cursor c=db.rawQuery("select Bild from AusflugszieleBonuspartnerBilder where AusflugszieleBonuspartnerID=" + destination.getId(), null);
										
					// There are exactly three slots; a fourth image row fails on views[3], the
					// catch swallows it, and the loop moves on.
					ImageView[] views = new ImageView[3];
					byte[] data;
					
					views[0] = (ImageView) getActivity().findViewById(R.id.details_db_image_1);
					views[1] = (ImageView) getActivity().findViewById(R.id.details_db_image_2);
					views[2] = (ImageView) getActivity().findViewById(R.id.details_db_image_3);
					// moveToNext on each pass steps from before-first to row i, so the row index
					// matches the view index.
					for (int i=0; i  < c.getCount(); i++) {
						c.moveToNext();
						try {
							data = c.getBlob(c.getColumnIndex("Bild"));
							// A null blob leaves the image unset, but the view is still sized and
							// shown.
							if (data != null)
								views[i].setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
							
							// Each image is given the full width of details_layout and wraps its
							// height.
							int width = getActivity().findViewById(R.id.details_layout).getWidth();
							views[i].setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
	
							views[i].setVisibility(View.VISIBLE);
						} catch (RuntimeException e) {
							//Null Pointer or more images than views
						}
					}
					
					// The cursor is closed before the database handle from Util.getDatabase.
					c.close();
					db.close();
					
					// Show the address table and the description table
					getActivity().findViewById(R.id.table1).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.table2).setVisibility(View.VISIBLE);

					
					// Add news of this destination
					String destId = String.valueOf(details.getId());
					// May return null, in which case the whole news section is skipped.
					List<News> newsList = DestinationNews.getNews();
					
					if (newsList != null) {
						String newsLine = "";
						
						for (News oneNews : newsList) {
							if (destId.equals(oneNews.getDestId())) {
								// For two matching entries the text becomes "T1", blank line,
								// "C1", blank line, "T2", blank line, "C2".
								if (!newsLine.isEmpty())
									newsLine += System.getProperty("line.separator") + System.getProperty("line.separator"); // blank line between two news entries of the same destination
								// Html.fromHtml turns the markup into a Spanned, and string
								// concatenation keeps only its plain text.
								newsLine += oneNews.getTitle() + 									// title
									System.getProperty("line.separator") +
									System.getProperty("line.separator") +
									Html.fromHtml(oneNews.getContent());							// content
							}
						}
						
						if (!newsLine.isEmpty()) {
														
							TableLayout tableNews = ((TableLayout) getActivity().findViewById(R.id.table_news));
							TableRow newsRow = ((TableRow) getActivity().findViewById(R.id.news_row));
							TextView newsText = ((TextView) getActivity().findViewById(R.id.news_text));
							
							// The news rows are shown only when the news table exists in the
							// inflated layout.
							if (tableNews != null) {
								tableNews.setVisibility(LinearLayout.VISIBLE);
								newsRow.setVisibility(LinearLayout.VISIBLE);
								newsText.setText(newsLine);
							}
						}
					}
				}
			}
		};
	}
	
	@Override 
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		// The hosting activity must implement DetailHandler, or this cast throws.
		if (((DetailHandler) getActivity()).getCurrentDestination().getDesignation() == DESIGNATION_TD)
			inflater.inflate(R.menu.fragment_details_fav_td, menu);
		else
			inflater.inflate(R.menu.fragment_details_fav_bp, menu);
		
		// Both menu resources must contain menu_fav, or favButton is null when the icon is set
		// below.
		favButton = menu.findItem(R.id.menu_fav);
		
		// Set the right fav button
		if (destination.showAsFav())
			favButton.setIcon(R.drawable.ic_action_fav_on);
		else
			favButton.setIcon(R.drawable.ic_action_fav_off);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		
		// Each handled id sets consumed to true; any other item goes to the superclass.
		switch (item.getItemId()) {
			case R.id.menu_feedback:
				FeedbackDialogFragment feedbackDialog = new FeedbackDialogFragment();
				// The dialog is shown through the support fragment manager without a tag.
				feedbackDialog.show(((ActionBarActivity) getActivity()).getSupportFragmentManager(), null);
				consumed = true;
				break;
			case R.id.menu_map:
				Util.startMap(getActivity(), true, null);
				consumed = true;
				break;
			case R.id.menu_fav: {
				// Favourites are stored under the destination name, not its id.
				FavDBHandler favHandler = new FavDBHandler(getActivity());
				// The stored favourite, the in-memory flag and the icon are changed together, so a
				// later onCreateOptionsMenu shows the same state.
				if (destination.showAsFav()) { // remove as favorite
					favHandler.deleteFav(destination.getName());
					destination.setShowAsFav(false);
					favButton.setIcon(R.drawable.ic_action_fav_off);
				} else { // set as favorite
					favHandler.insertFav(destination.getName());
					destination.setShowAsFav(true);
					favButton.setIcon(R.drawable.ic_action_fav_on);
				}
				consumed = true;
			}
				break;
			case R.id.menu_directions: {
				LatLng coordinates = new LatLng(destination.getLat(), destination.getLon());
				// For example, 46.62 and 14.30 give "google.navigation:q=46.62,14.3", because a
				// double's string form drops trailing zeros.
				String url = "google.navigation:q=" + coordinates.latitude + "," + coordinates.longitude;
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);  
				consumed = true;
			}
				break;
			case R.id.menu_share_destination: {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_share_title));
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_share_destination) + destination.getId());
				// A later putExtra with the same key replaces the earlier value, so the shared
				// text is the name, address and link plus id, each on its own line.
				intent.putExtra(Intent.EXTRA_TEXT, destination.getName()+"\n" + destination.getAddress()+"\n"+ getString(R.string.link_share_destination)
						+ destination.getId());
				// The chooser lets the user pick the receiving app and shows the given title.
				startActivity(Intent.createChooser(intent, getString(R.string.details_share_chooser_text)));
				consumed = true;
			}
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}

	@Override
	protected String getQuery() {
		// The resource text ends where the id is appended; for id 42 the query is that text
		// followed by "42".
		return getString(R.string.query_details_td_bp) + destination.getId();
	}
	
	
	@SuppressLint("NewApi")
	private static int getScreenWidth(Activity context) {
		int x;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			context.getWindowManager().getDefaultDisplay().getSize(size);
			x=size.x;
		} else {
			x = context.getWindowManager().getDefaultDisplay().getWidth();
		}
		
		return x;
	}

}
