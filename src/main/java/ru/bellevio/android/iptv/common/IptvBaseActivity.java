/*
 * Base activity that swaps in a context from ConfigurationUtil before attachment, applies the
 * theme before super.onCreate, and restarts itself on resume when the "theme" preference no longer
 * matches the recorded "active_theme". Both preferences default to the dark theme value, so an
 * install with neither saved counts as matching. Selecting the Up (home) item finishes the
 * activity.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ru.bellevio.android.iptv.common.player.setup.PlayerSetup;
import ru.bellevio.android.iptv.common.util.ConfigurationUtil;
import ru.bellevio.android.iptv.common.util.ThemeUtil;
import ru.net.mir.iptw.R;

/**
 * Базовая Activity, определяющая единый способ применения локали и темы.
 * <p>
 * Когда тема в настройках отличается от активной, мы прекращаем текущую Activity и стартуем новую.
 */
public abstract class IptvBaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {

        Configuration config = newBase.getResources().getConfiguration();
        // The context is replaced before the framework attaches it, so resources this activity
        // resolves later come from the context ConfigurationUtil.createContext builds from the
        // current configuration.
        super.attachBaseContext(ConfigurationUtil.createContext(newBase, config));
    }

    @Override
    protected void onResume() {

        super.onResume();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String currentTheme = preferences.getString("theme",
                getString(R.string.theme_value_dark));

        String activeTheme = preferences.getString("active_theme", getString(R.string.theme_value_dark));

        // On a mismatch, "active_theme" is written first so the restarted instance reads matching
        // values and does not restart again in a loop.
        if (!currentTheme.equals(activeTheme)) {

            preferences.edit().putString("active_theme", currentTheme).apply();

            finish();

            // The original launch intent is reused so its extras survive the restart; setClass
            // pins it to the concrete subclass, and the internalLaunch extra is added set to true.
            Intent intent = getIntent();
            intent.setClass(this, getClass());
            intent.putExtra("ru.bellevio.android.iptv.internalLaunch", Boolean.TRUE);

            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate creates the window; subclasses override
        // applyTheme to pick a different theme at this same point.
        applyTheme();
        super.onCreate(savedInstanceState);
        PlayerSetup.onActivityCreated(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Применяет тему приложения к Activity.
     * Вызывается до super.onCreate().
     */
    public void applyTheme() {

        ThemeUtil.applyTheme(this);
    }
}
