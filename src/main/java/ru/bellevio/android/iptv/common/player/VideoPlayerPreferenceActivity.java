/*
 * Preference screen built from the video_player_settings XML; AppCompatPreferenceActivity supplies
 * the action bar and up button.
 */
package ru.bellevio.android.iptv.common.player;

import android.os.Bundle;

import ru.bellevio.android.iptv.common.AppCompatPreferenceActivity;
import ru.net.mir.iptw.R;

public class VideoPlayerPreferenceActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.video_player_settings);
    }
}
