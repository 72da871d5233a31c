/*
 * Downloads an extended M3U playlist and parses it into numbered channels and a list of group
 * names. load opens the URL, checks the #EXTM3U header and reads its url-tvg attribute. It then
 * pairs each #EXTINF line with the next non-comment line, which becomes the channel address,
 * resolving relative addresses against the playlist URL. Any IOException or RuntimeException
 * becomes a Result that holds only the error, so callers never get a partly filled channel list.
 */
package ru.bellevio.android.iptv.common.loader;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shared.core.text.util.StringUtil;

public class PlaylistLoader {

    /**
     * Matches name="value" pairs; a value cannot contain a double quote.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public static InputStream open(Context context, String url) throws IOException {

        return URLUtil.isContentUrl(url) ? context.getContentResolver().openInputStream(Uri.parse(url))
                : new URL(url).openStream();
    }

    public static Result load(Context context, Playlist playlist) {

        Result result = new Result(playlist.getId());
        // The stream is decoded as UTF-8 and is closed by try-with-resources whether parsing
        // succeeds or fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(context, playlist.getUrl()), "UTF-8"))) {
            String line = reader.readLine();
            if (line == null || !line.trim().startsWith("#EXTM3U"))
                throw new IOException("not an M3U playlist");
            String tvg = attribute(line, "url-tvg");
            if (tvg != null)
                result.tvgUrl = resolve(playlist.getUrl(), tvg);
            Channel channel = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    // An empty group-title counts as no group, so the channel is listed at top
                    // level.
                    String group = attribute(line, "group-title");
                    // Numbers start at 1 and follow the channels actually added: an #EXTINF with
                    // no address line is replaced by the next one, which gets the same number. The
                    // name is the text after the first comma that follows the last quote, so
                    // #EXTINF:-1 tvg-id="a",News 24 gives News 24. With no quotes the first comma
                    // is used, and with no comma the whole trimmed line becomes the name.
                    channel = new Channel(result.channels.size() + 1,
                            line.substring(line.indexOf(',', line.lastIndexOf('"') + 1) + 1).trim(),
                            attribute(line, "tvg-id"), StringUtil.isEmpty(group) ? null : group);
                } else if (channel != null && !line.isEmpty() && !line.startsWith("#")) {
                    channel.url = resolve(playlist.getUrl(), line);
                    result.channels.add(channel);
                    // Group names keep the order in which they first appear, with no repeats.
                    if (channel.group != null && !result.groups.contains(channel.group))
                        result.groups.add(channel.group);
                    channel = null;
                }
            }
            return result;
        } catch (IOException | RuntimeException e) {
            Result failed = new Result(playlist.getId());
            failed.error = e;
            return failed;
        }
    }

    private static String resolve(String base, String address) {

        return address.contains("://") ? address : URI.create(base).resolve(address).toString();
    }

    private static String attribute(String line, String name) {

        Matcher matcher = ATTRIBUTE.matcher(line);
        // Returns the value of the first attribute with exactly this name, or null if there is
        // none; name="" gives an empty string.
        while (matcher.find())
            if (matcher.group(1).equals(name))
                return matcher.group(2);
        return null;
    }

    /**
     * A failed load has empty lists, a null tvgUrl and a non-null error.
     */
    public static class Result {

        private final long playlistId;
        private final List<Channel> channels = new ArrayList<>();
        private final List<String> groups = new ArrayList<>();
        private String tvgUrl;
        private Exception error;

        Result(long playlistId) {

            this.playlistId = playlistId;
        }

        public long getPlaylistId() {

            return playlistId;
        }

        public List<Channel> getChannels() {

            return channels;
        }

        public List<String> getGroups() {

            return groups;
        }

        public String getTvgUrl() {

            return tvgUrl;
        }

        public Exception getError() {

            return error;
        }
    }

    public static class Channel {

        private final int number;
        private final String name;
        private final String tvgId;
        private final String group;
        private String url;

        Channel(int number, String name, String tvgId, String group) {

            this.number = number;
            this.name = name;
            this.tvgId = tvgId;
            this.group = group;
        }

        public int getNumber() {

            return number;
        }

        public String getName() {

            return name;
        }

        public String getTvgId() {

            return tvgId;
        }

        public String getGroup() {

            return group;
        }

        public String getUrl() {

            return url;
        }

        @Override
        public String toString() {

            // ChannelsFragment's ArrayAdapter displays each channel row through this text.
            return number + ". " + name;
        }
    }
}
