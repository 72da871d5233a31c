/*
 * Video player settings screen that reuses the shared preference activity but removes the user
 * agent entry after the base class has built the screen.
 */
package ru.net.dalsavik.tv;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import ru.bellevio.android.iptv.common.player.VideoPlayerPreferenceActivity;
import ru.net.mir.iptw.R;

public class DalsavikVideoPlayerPreferenceActivity extends VideoPlayerPreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceScreen preferenceScreen = getPreferenceScreen();

		Preference userAgent = preferenceScreen.findPreference(getString(R.string.key_user_agent));
		// findPreference returns null when the key is absent, and removal is then skipped.
		if (userAgent != null) {
			preferenceScreen.removePreference(userAgent);
		}
	}

}
