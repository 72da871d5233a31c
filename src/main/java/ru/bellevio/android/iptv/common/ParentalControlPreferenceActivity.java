/*
 * Preference screen whose XML resource the application subclass picks through
 * getParentalControlSettingsResId; AppCompatPreferenceActivity supplies the action bar.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import ru.net.mir.iptw.R;

public class ParentalControlPreferenceActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(((IptvApplication) getApplication()).getParentalControlSettingsResId());
    }
}
