/*
 * Shows the release notes of every update in the UpdateSet extra, one per line, after clearing
 * UpdateService's update notification. Confirming forwards the set and the temp file path
 * unchanged to UpdateService with the start-download state and closes the screen. Cancelling stops
 * UpdateService and closes the screen.
 */
package fh.kaerntencard.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fh.kaerntencard.R;

/**
 * First page of the download wizard presenting the release notes of new updates
 * 
 */
public class UpdateDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// cancel the update notification
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancel(UpdateService.UPDATE_NOTIFICATION_ID);

		setContentView(R.layout.activity_update_details);

		// presents all release notes in order
		StringBuilder update_info = new StringBuilder();
		for (Update u : ((UpdateSet) getIntent().getSerializableExtra(
				"fh.kaerntencard.update.set")).getUpdates()) {
			// The notes appear in the set's order, which is the order of the meta-data file.
			update_info.append(u.getReleaseNotes() + "\n");
		}

		((TextView) findViewById(R.id.update_details)).setText(update_info.toString());

		// confirm and download update
		findViewById(R.id.update_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdateDetailsActivity.this, UpdateService.class);
				intent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
				intent.putExtra("fh.kaerntencard.update.state", UpdateService.UPDATE_STATE_START_DOWNLOAD_UPDATE);
				intent.putExtra("fh.kaerntencard.update.set",
						getIntent().getSerializableExtra("fh.kaerntencard.update.set"));
				intent.putExtra("fh.kaerntencard.download.tmp.file",
						getIntent().getStringExtra("fh.kaerntencard.download.tmp.file"));
				startService(intent);

				finish();
			}

		});

		// cancel download
		findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopping the service ends this update flow without starting any download.
				stopService(new Intent(UpdateDetailsActivity.this, UpdateService.class));

				finish();
			}
		});
	}

}
