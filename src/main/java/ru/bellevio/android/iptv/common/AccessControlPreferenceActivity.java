package ru.bellevio.android.iptv.common;

import android.os.Bundle;

import ru.net.mir.iptw.R;

/**
 * Which areas ask for the PIN.
 */
public class AccessControlPreferenceActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(R.string.access_control);
        addPreferencesFromResource(R.xml.access_control);
    }
}
