/*
 * Preference screen built from the access_control XML; AppCompatPreferenceActivity supplies the
 * theme and the up button.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import ru.net.mir.iptw.R;

public class AccessControlPreferenceActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.access_control);
    }
}
