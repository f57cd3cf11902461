package fh.kaerntencard.info;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import fh.kaerntencard.R;
import fh.kaerntencard.destinations.DestinationActivity;
import fh.kaerntencard.destinations.IDListFragment;

public class InfoAdapter extends CursorAdapter{

	private final LayoutInflater mInflater;
	private Context ctxt;
	
	/**
	 * Keeps the context so the click listener in bindView can start an activity from it.
	 */
	public InfoAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.ctxt = context;
		mInflater = LayoutInflater.from(ctxt);
	}
	
	/**
	 * Passes autoRequery as false, so the cursor is not requeried on content changes.
	 */
	public InfoAdapter(Context context, Cursor c) {
		super(context, c, false);
		this.ctxt = context;
		mInflater = LayoutInflater.from(ctxt);
	}


	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView tvtitledb = (TextView)view.findViewById(R.id.info_title);
		TextView tvdescdb = (TextView)view.findViewById(R.id.info_description);
		
		String title = cursor.getString(cursor.getColumnIndex(context.getString(R.string.db_info_title)));
		String desc = cursor.getString(cursor.getColumnIndex(context.getString(R.string.db_info_description)));
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		
		// A row without a title hides the title view and shows only the description. A recycled
		// row view is shown again for a row with a title.
		if(title == null) {
			tvtitledb.setVisibility(View.GONE);
		} else {
			tvtitledb.setVisibility(View.VISIBLE);
			tvtitledb.setText(title);
		}
		
		// Only the row with _id 5 opens the ID list in DestinationActivity and gets a tinted
		// description; other rows get the layout's default colour, which the title keeps.
		if(id == 5) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ctxt, DestinationActivity.class);
					i.putExtra("fragment_name", IDListFragment.class.getName());
					ctxt.startActivity(i);
				}
			});
			
			tvdescdb.setTextColor(ctxt.getResources().getColor(R.color.blue_start));
		} else {
			view.setClickable(false);
			tvdescdb.setTextColor(tvtitledb.getTextColors());
		}
		
		tvdescdb.setText(desc);
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Not attached here because the list view adds the row itself.
		return mInflater.inflate(R.layout.item_info, parent, false);
	}

}
