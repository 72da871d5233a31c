/*
 * Shows the open-source licences page bundled in the app assets in a WebView, with a title from
 * resources and an Up arrow that the base class turns into finish.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import ru.net.mir.iptw.R;

public class LicensesActivity extends IptvBaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);

        setTitle(getResources().getString(R.string.open_source_licenses));

        WebView view = findViewById(R.id.web_view);
        view.loadUrl("file:///android_asset/open_source_licenses.html");

		ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}
}
