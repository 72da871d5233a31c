/*
 * Channel activity that, on API 24 and later, detects creation in picture-in-picture mode and
 * brings itself back to the front, and adds a Refresh menu item only while a playlist is set;
 * selecting it calls refreshPlaylist.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import ru.net.mir.iptw.R;

/**
 * Основная Activity, отображающая каналы.
 */
public abstract class IptvChannelsActivity
        extends NavigationChannelsActivity {

    private static final String TAG = IptvChannelsActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) {
                // Activity создана в PIP-режиме: уводим таск в фон и выводим Activity на передний план заново.
                moveTaskToBack(false);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this class forward
                // instead of stacking a new one.
                Intent intent = new Intent(this, getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Without a playlist there is nothing to refresh, so the item is left out.
        if (getPlaylist() != null)
            getMenuInflater().inflate(R.menu.refresh_menu_items, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        if (item.getItemId() == R.id.menu_refresh) {
            refreshPlaylist();
            result = true;
        }
        // super is evaluated before result, so the superclass sees every item, including refresh;
        // the method returns true if either side handled it.
        return super.onOptionsItemSelected(item) || result;
    }

}
