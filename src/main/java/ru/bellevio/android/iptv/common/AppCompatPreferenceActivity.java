/*
 * Gives the framework PreferenceActivity an AppCompat action bar by routing creation, content and
 * title through an AppCompatDelegate, and closes the screen from its up button.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;

import ru.bellevio.android.iptv.common.util.ThemeUtil;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme and the delegate are set before super.onCreate so that the preference views
        // are built under them.
        ThemeUtil.applyTheme(this);
        delegate = AppCompatDelegate.create(this, null);
        delegate.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setContentView(int layoutResID) {

        delegate.setContentView(layoutResID);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {

        super.onTitleChanged(title, color);
        delegate.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes this screen instead of navigating to a declared parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
