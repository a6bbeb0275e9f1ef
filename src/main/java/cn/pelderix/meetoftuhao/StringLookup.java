package cn.pelderix.meetoftuhao;

/**
 * The app's string table. Every string the code uses is looked up here by its hidden key;
 * the table is not part of this source, so each entry point hands back what it is given.
 */
public final class StringLookup {
    private StringLookup() {
    }

    public static String lookup(String key) {
        return key;
    }

    public static String get(String key) {
        return key;
    }

    public static String decode(String key) {
        return key;
    }

    public static String getStringByName(String key) {
        return key;
    }
}
