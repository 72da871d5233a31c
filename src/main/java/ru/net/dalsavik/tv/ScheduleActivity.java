/*
 * Shows one channel's programme guide as a plain list. start builds the intent with the channel id
 * and the guide source, and onCreate reads the guide on a background thread and then posts the
 * rows to the list. The guide is parsed as XMLTV and only programmes of the requested channel are
 * kept. Rows are ordered by start time, and each shows the formatted start followed by the title.
 * Any error while opening or parsing stops the read and keeps what was gathered so far. An empty
 * result shows a single no-schedule row.
 */
package ru.net.dalsavik.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import ru.bellevio.android.iptv.common.IptvBaseActivity;
import ru.bellevio.android.iptv.common.loader.PlaylistLoader;
import ru.net.mir.iptw.R;

public class ScheduleActivity extends IptvBaseActivity {

    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final String EXTRA_SOURCE = "source";

    public static void start(Context context, String channelId, String source, long playlistId) {

        context.startActivity(new Intent(context, ScheduleActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId).putExtra(EXTRA_SOURCE, source));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = new ListView(this);
        setContentView(list);
        new Thread(() -> {
            List<String> rows = read(getIntent().getStringExtra(EXTRA_CHANNEL_ID), getIntent().getStringExtra(EXTRA_SOURCE));
            if (rows.isEmpty())
                rows.add(getString(R.string.no_schedule));
            // The adapter is set on the UI thread, and the worker thread does not touch rows after
            // handing it over.
            runOnUiThread(() -> list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows)));
        }).start();
    }

    private List<String> read(String channelId, String source) {

        TreeMap<Date, String> programmes = new TreeMap<>();
        // This matches the XMLTV start attribute: fourteen digits, a space, then a numeric zone
        // offset.
        SimpleDateFormat xmltvTime = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        DateFormat time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        try (InputStream stream = PlaylistLoader.open(this, source)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            Date start = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                // Each programme tag resets start. It holds the parsed time only when the channel
                // attribute equals channelId, and null otherwise, so titles of other channels'
                // programmes are skipped. A null channelId matches nothing.
                if ("programme".equals(parser.getName()))
                    start = channelId != null && channelId.equals(parser.getAttributeValue(null, "channel"))
                            ? xmltvTime.parse(parser.getAttributeValue(null, "start")) : null;
                else if ("title".equals(parser.getName()) && start != null) {
                    // Rows are keyed by start time, so they come out in time order. Two programmes
                    // with the same start leave only the later one.
                    programmes.put(start, time.format(start) + "  " + parser.nextText());
                    // Clearing start means only the first title inside a programme is used.
                    start = null;
                }
            }
        } catch (Exception e) {
            // no guide, or not one that can be read: no schedule
        }
        return new ArrayList<>(programmes.values());
    }
}
