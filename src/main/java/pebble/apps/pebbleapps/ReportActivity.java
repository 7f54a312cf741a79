/*
 * Collects a free-text reason for reporting an app or watchface and saves it as a
 * Pebble_reported_apps object on Parse. The extras fill the title label and the saved fields. The
 * Send click checks the reason and disables the button while the background save runs. On success
 * the screen finishes with RESULT_OK; on failure it re-enables the button so the user can retry.
 */
package pebble.apps.pebbleapps;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import pebble.apps.pebbleapps.util.PebbleUtilities;

/**
 * Lets the user report an app or a watchface. Started for a result with the extras app_title,
 * app_id and app_category; the report is saved to Parse, then the screen returns RESULT_OK.
 */
public class ReportActivity extends ActionBarActivity {

    private EditText mReason;
    private Button mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        PebbleUtilities.setUpToolbar(this, toolbar);

        final String title = getIntent().getStringExtra("app_title");
        // Apps pass their id as a String, watchfaces as a Long that may be null.
        final Object appId = getIntent().getExtras().get("app_id");
        final String category = getIntent().getStringExtra("app_category");

        ((TextView) findViewById(R.id.report_app_title)).setText(title);
        mReason = (EditText) findViewById(R.id.report_reason);
        mSend = (Button) findViewById(R.id.report_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason stops here with an error on the field, and nothing is sent.
                if (mReason.getText().length() == 0) {
                    mReason.setError("Please tell us what is wrong");
                    return;
                }
                // Disabled before the save starts so a second tap cannot submit a duplicate report
                // while the first is running. It is enabled again only on failure.
                mSend.setEnabled(false);
                ParseObject report = new ParseObject("Pebble_reported_apps");
                report.put("title", title);
                // The id is stored as text for both kinds, so a Long 42 becomes "42". A null
                // watchface id leaves app_id unset on the object.
                if (appId != null) {
                    report.put("app_id", String.valueOf(appId));
                }
                report.put("category", category);
                report.put("reason", mReason.getText().toString());
                report.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        // Success is the only path that sets a result and closes the screen. A
                        // failure keeps the typed reason in the field.
                        if (e == null) {
                            Toast.makeText(ReportActivity.this, "Thank you for your report.", Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            mSend.setEnabled(true);
                            Toast.makeText(ReportActivity.this, "Report failed, please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
