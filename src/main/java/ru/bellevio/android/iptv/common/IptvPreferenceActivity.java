/*
 * Settings screen base. Subclasses supply the preference hierarchy in addPreferences. onCreate
 * then removes entries for features that are unavailable (cast transcoding, import and export) and
 * keeps the player sections in step with the "use_external_player" switch through a
 * shared-preference listener registered there and removed in onDestroy. Each onStart reapplies PIN
 * protection to sections according to the current AppSettings flags.
 */
package ru.bellevio.android.iptv.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;

import ru.bellevio.android.iptv.common.analytics.Tracker;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.util.AppSettings;
import ru.bellevio.android.iptv.common.util.backup.BackupUtil;
import ru.net.mir.iptw.R;

/**
 * Контроллер отображения настроек программы.
 */
public abstract class IptvPreferenceActivity
        extends AppCompatPreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Kept so onDestroy unregisters the listener from the same instance it was registered on.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);

        Tracker.getInstance().trackScreen("/Settings");

        // Must run before the lookups below, since every findPreference call searches the screen
        // this fills in.
        addPreferences(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Sets the initial enabled state; later changes arrive through onSharedPreferenceChanged.
        updatePlayerPreferences();

        if (!ChromecastService.getInstance(this).isAvailable()) {
            // unsupported feature
            PreferenceScreen screen = getPreferenceScreen();
            // findPreference returns null when the subclass hierarchy lacks the key, hence the
            // null checks before removing.
            Preference pref = screen.findPreference("cast_transcoding_enabled");
            if (pref != null)
                screen.removePreference(pref);
        }

        if (!BackupUtil.isSupported(this)) {
            PreferenceScreen screen = getPreferenceScreen();
            Preference pref = screen.findPreference("screen_import");
            if (pref != null)
                screen.removePreference(pref);

            pref = screen.findPreference("screen_export");
            if (pref != null)
                screen.removePreference(pref);

        }

        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        PinCodeHelper.setupParentalControlPreference(this,
                getPreferenceScreen().findPreference("screen_parental_control"));

        // This runs on every start, so protection follows settings changed in a sub-screen once
        // the user comes back.
        PreferenceScreen screen = getPreferenceScreen();
        AppSettings settings = AppSettings.get(getApplicationContext());

        // Access control is always protected; the other sections only when their AppSettings flag
        // is on. Import and export share one flag.
        PinCodeHelper.protectPreference(this, screen.findPreference("screen_access_control"), true);
        PinCodeHelper.protectPreference(this, screen.findPreference("screen_playlists"), settings.isPlaylistsProtected());
        PinCodeHelper.protectPreference(this, screen.findPreference("screen_udp_proxies"), settings.isUdpProxiesProtected());
        PinCodeHelper.protectPreference(this, screen.findPreference("screen_epg_sources"), settings.isEpgSourcesProtected());
        boolean importExportProtected = settings.isImportExportProtected();
        PinCodeHelper.protectPreference(this, screen.findPreference("screen_import"), importExportProtected);
        PinCodeHelper.protectPreference(this, screen.findPreference("screen_export"), importExportProtected);
    }

    protected abstract void addPreferences(Bundle savedInstanceState);

    /**
     * Exactly one group stays usable: with the external player switched on, the built-in video
     * player screen is disabled and the streaming player screen enabled, and the reverse when it
     * is off. Nothing changes if the switch is absent from the hierarchy.
     */
    protected void updatePlayerPreferences() {

        PreferenceScreen screen = getPreferenceScreen();
        TwoStatePreference externalPlayer = (TwoStatePreference) screen.findPreference("use_external_player");
        Preference videoPlayerScreen = screen.findPreference("screen_video_player");
        Preference streamingPlayerScreen = screen.findPreference("steaming_player");

        if (externalPlayer == null)
            return;

        boolean enabled = externalPlayer.isChecked();

        if (videoPlayerScreen != null)
            videoPlayerScreen.setEnabled(!enabled);
        
        if (streamingPlayerScreen != null)
            streamingPlayerScreen.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {

        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {

        // Other keys are ignored; only the external player switch affects which player screens are
        // enabled.
        if ("use_external_player".equals(key))
            updatePlayerPreferences();
    }
}
