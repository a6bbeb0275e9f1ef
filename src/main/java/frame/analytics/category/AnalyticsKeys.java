/*
 * Holds fixed string keys and key lists as public static finals, each filled through
 * StringLookup.lookup when the class is first initialized. The class has no methods, so callers
 * read the fields directly. Because the fields are blank finals, the static block must assign each
 * one exactly once. Only the array references are final: elements can still be overwritten, and
 * any such write is seen by every reader.
 */
package frame.analytics.category;

import cn.pelderix.meetoftuhao.StringLookup;

/**
 * Keys and tags for the actual statistics.
 */
public class AnalyticsKeys {

    /**
     * Each key is set once in the static block below and cannot be reassigned afterwards, so its
     * value is fixed for the life of the process.
     */
    public static final String keyB;
    public static final String keyC;
    public static final String keyD;
    public static final String keyF;
    public static final String keyG;
    public static final String keyH;
    public static final String keyJ;
    public static final String keyK;
    public static final String keyL;
    public static final String keyN;
    public static final String keyO;
    public static final String keyP;
    public static final String keyR;
    public static final String keyS;
    public static final String keyT;
    public static final String keyV;
    public static final String keyW;
    public static final String keyX;
    public static final String keyZ;
    public static final String keyUpperA;
    public static final String keyUpperB;
    public static final String keyUpperD;
    public static final String keyUpperE;
    public static final String keyUpperF;
    public static final String keyUpperH;
    public static final String keyUpperI;
    public static final String keyUpperJ;
    public static final String keyUpperK;
    public static final String keyUpperL;
    public static final String keyUpperM;
    public static final String keyUpperN;
    public static final String keyUpperO;

    /**
     * Treat these arrays as read-only, because a write to any element changes it for every other
     * reader.
     */
    public static final String[] keyListA;
    /**
     * A zero-length array rather than null, so a loop over it simply does nothing and callers need
     * no null check.
     */
    public static final String[] emptyList;
    public static final String[] keyListI;
    public static final String[] keyListM;
    public static final String[] keyListQ;
    public static final String[] keyListU;
    public static final String[] keyListY;
    public static final String[] keyListC;
    public static final String[] keyListG;

    
    static {
        // The static block runs when any field of this class is first accessed; if a lookup throws
        // here, the class fails to initialize and later accesses raise NoClassDefFoundError.
        keyB = StringLookup.lookup("");
        keyC = StringLookup.lookup("");
        keyD = StringLookup.lookup("");
        keyF = StringLookup.lookup("");
        keyG = StringLookup.lookup("");
        keyH = StringLookup.lookup("");
        keyJ = StringLookup.lookup("");
        keyK = StringLookup.lookup("");
        keyL = StringLookup.lookup("");
        keyN = StringLookup.lookup("");
        keyO = StringLookup.lookup("");
        keyP = StringLookup.lookup("");
        keyR = StringLookup.lookup("");
        keyS = StringLookup.lookup("");
        keyT = StringLookup.lookup("");
        keyV = StringLookup.lookup("");
        keyW = StringLookup.lookup("");
        keyX = StringLookup.lookup("");
        keyZ = StringLookup.lookup("");
        keyUpperA = StringLookup.lookup("");
        keyUpperB = StringLookup.lookup("");
        keyUpperD = StringLookup.lookup("");
        keyUpperE = StringLookup.lookup("");
        keyUpperF = StringLookup.lookup("");
        keyUpperH = StringLookup.lookup("");
        keyUpperI = StringLookup.lookup("");
        keyUpperJ = StringLookup.lookup("");
        keyUpperK = StringLookup.lookup("");
        keyUpperL = StringLookup.lookup("");
        keyUpperM = StringLookup.lookup("");
        keyUpperN = StringLookup.lookup("");
        keyUpperO = StringLookup.lookup("");

        // Five entries in this fixed order, so any reader that picks an entry by index depends on
        // this sequence.
        keyListA = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };
        emptyList = new String[] {};
        // keyListI and keyListQ each hold four looked-up entries, and their positions follow this
        // literal order.
        keyListI = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };

        // Twelve entries, the longest list here; inserting or removing one shifts the index of
        // every later entry.
        keyListM = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };

        keyListQ = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };

        // Eleven entries; the same index-order rule applies as for the other lists.
        keyListU = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };
        // keyListY, keyListC and keyListG each hold exactly two looked-up strings.
        keyListY = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };

        keyListC = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };

        keyListG = new String[] {
                StringLookup.lookup(""),
                StringLookup.lookup("")
        };

    }



}
