package g.a.b.a;

/**
 * Playlist formats.
 */
public enum b_2 {
    AUTODETECT
}
