package g.a.b.a;

public enum b_2 {
    AUTODETECT
}
