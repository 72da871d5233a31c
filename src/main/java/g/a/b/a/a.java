package g.a.b.a;

public class a {

    private final b_2 format;
    private final String encoding;
    private final int value;

    public a(b_2 format, String encoding, int value) {

        this.format = format;
        this.encoding = encoding;
        this.value = value;
    }

    public b_2 getFormat() {

        return format;
    }

    public String getEncoding() {

        return encoding;
    }

    public int getValue() {

        return value;
    }
}
