/*
 * Shows the app name and, on the line below, "Version" followed by the build configuration's
 * version name in the about layout's text view.
 */
package com.lanvomex.kenoanalyzer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvomex.kenoanalyzerfree.BuildConfig;

public class About extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        TextView aboutText = findViewById(R.id.aboutText);
        aboutText.setText(getString(R.string.app_name) + "\nVersion " + BuildConfig.VERSION_NAME);
    }
}
