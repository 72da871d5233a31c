/*
 * Value object for a stored playlist, built through a fluent Builder. The id defaults to -1 and
 * the other fields to null when not set, as when BaseCategoryActivity builds one from only an id
 * and a URL.
 */
package ru.bellevio.android.iptv.common.loader;

public class Playlist {

    private long id = -1;
    private String url;
    private String name;
    private PlaylistSettings settings;

    public static Builder newBuilder() {

        return new Builder();
    }

    public long getId() {

        return id;
    }

    public String getUrl() {

        return url;
    }

    public String getName() {

        return name;
    }

    public PlaylistSettings getSettings() {

        return settings;
    }

    public static class Builder {

        /**
         * Each builder fills one instance, and build returns that same object, so setters called
         * after build still change it; use a new builder for each playlist.
         */
        private final Playlist playlist = new Playlist();

        public Builder setId(long id) {

            playlist.id = id;
            return this;
        }

        public Builder setUrl(String url) {

            playlist.url = url;
            return this;
        }

        public Builder setName(String name) {

            playlist.name = name;
            return this;
        }

        public Builder setSettings(PlaylistSettings settings) {

            playlist.settings = settings;
            return this;
        }

        public Playlist build() {

            return playlist;
        }
    }
}
