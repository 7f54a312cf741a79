/*
 * Shows a form where a user enters an app's title and URL and picks a type from the newapp_options
 * string array, then saves them as a new Pebble_submited_apps object on Parse. onCreate finds the
 * views, makes the toolbar the support action bar and fills the spinner. The submit button's
 * listener checks both text fields, marks empty ones with an error, and saves only when both hold
 * text. A toast reports the outcome of the background save.
 */
package pebble.apps.pebbleapps;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class SubmitAppActivity extends ActionBarActivity {


    private EditText etName;
    private EditText etURL;
    private Button btnSubmit;
    private Spinner mSpinner;
    private ProgressBar mProgress;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.newapp_activity);
        // The platform action bar may be absent here, so the title is set only when one is
        // returned.
        ActionBar actionbar = getActionBar();
        if (actionbar != null)
            actionbar.setTitle("Submit New App");

        mToolbar = (Toolbar) findViewById(R.id.home_toolbar);
        // The toolbar serves as the support action bar, and the listener below makes its
        // navigation arrow close the form.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSpinner = (Spinner) findViewById(R.id.newapp_typespinner);
        etName = (EditText) findViewById(R.id.etName);
        etURL = (EditText) findViewById(R.id.etUrl);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        mProgress = (ProgressBar) findViewById(R.id.newapp_progress);

        //SPINNER SETUP
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.newapp_options)); //selected item will look like a spinner set from XML

        // The open dropdown uses the app's own row layout, while the closed spinner keeps the
        // platform layout given to the adapter.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_item_spinner);

        mSpinner.setAdapter(spinnerArrayAdapter);


        btnSubmit.setOnClickListener(new Button.OnClickListener() {


            @Override
            public void onClick(View v) {
                boolean completed = true;
                // Both fields are checked before anything returns, so when both are empty both
                // errors show at once.
                if (etName.getText().length() == 0) {
                    etName.setError("Title is required");
                    // The watcher clears the error on the next edit. Every failed click adds one
                    // more watcher, and each of them only clears the error.
                    etName.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            etName.setError(null);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    completed = false;
                }
                if (etURL.getText().length() == 0) {
                    etURL.setError("Url is required");
                    etURL.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            etURL.setError(null);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    completed = false;
                }

                if (completed) {

                    // The position indexes the same string array that the adapter was built from,
                    // so the saved type is the label the user sees; picking the second entry
                    // stores newapp_options[1].
                    int index = mSpinner.getSelectedItemPosition();

                    // Every click that passes both checks creates and saves a separate object; the
                    // fields are not cleared afterwards.
                    ParseObject submittedApp = new ParseObject("Pebble_submited_apps");
                    submittedApp.put("title", etName.getText().toString());
                    submittedApp.put("url", etURL.getText().toString());
                    submittedApp.put("type", getResources().getStringArray(R.array.newapp_options)[index]);
                    // The save runs asynchronously; the toast appears when the save call
                    // completes and tells whether it succeeded.
                    submittedApp.saveInBackground(new SaveCallback() {

                        @Override
                        public void done(ParseException e) {
                            if (e == null)
                                Toast.makeText(SubmitAppActivity.this, "App was successfully submitted.", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(SubmitAppActivity.this, "Submission failed, please try again.", Toast.LENGTH_LONG).show();

                        }
                    });

                }

            }

        });

    }

    @Override
    protected void onDestroy() {
        // Cancels any Crouton messages still queued before the activity is torn down.
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }


}
