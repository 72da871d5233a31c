package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import ru.net.mir.iptw.R;

/**
 * The app's parental control settings ({@link IptvApplication#getParentalControlSettingsResId()}).
 */
public class ParentalControlPreferenceActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(R.string.parental_control);
        addPreferencesFromResource(((IptvApplication) getApplication()).getParentalControlSettingsResId());
    }
}
