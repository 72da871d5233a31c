/*
 * Settings screen filled from the settings XML resource through the base class's addPreferences
 * hook.
 */
package ru.net.dalsavik.tv;

import android.os.Bundle;

import ru.bellevio.android.iptv.common.IptvPreferenceActivity;
import ru.net.mir.iptw.R;

public class SettingsActivity extends IptvPreferenceActivity {

	public static final int DEFAULT_VALUE =0;

	@Override
	protected void addPreferences(Bundle savedInstanceState) {
		addPreferencesFromResource(R.xml.settings);
	}
}
