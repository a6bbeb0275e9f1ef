/*
 * Chooses an environment prefix once, at class load, and builds report tags by appending looked-up
 * suffixes to it. detectEnvironment tests three chains of contains checks in order and returns the
 * value tied to the first chain that matches, or a fallback if none does. tag and legacyTagAlt
 * read environmentTag by its simple name, so it must stay declared above them; otherwise the
 * compiler rejects the forward reference.
 */
package frame.analytics.category;

import cn.pelderix.meetoftuhao.StringLookup;

public class EnvironmentDetector {
    /**
     * Computed through detectEnvironment during static initialization, so the chosen prefix never
     * changes while the process runs.
     */
    public static final String environmentTag = detectEnvironment();

    @Deprecated
    public static final String legacyTag = StringLookup.lookup("");
    /**
     * AnalyticsReporter.reportUser uses this as its request address; the string is joined only
     * once, at class load.
     */
    public static final String tag = environmentTag + StringLookup.lookup("");
    @Deprecated
    public static final String legacyTagAlt = environmentTag + StringLookup.lookup("");

    /**
     * Picks the prefix that the report addresses are built on.
     */
    public static String detectEnvironment() {
        // This first chain has seventeen tests. The || operator stops at the first true test, so
        // later lookups are skipped, and this group wins even if a later group would also match.
        if ( StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ) {
            return StringLookup.lookup("");
        }

        // This second chain of twelve tests is reached only when none of the seventeen tests above
        // matched.
        if ( StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ) {
            return StringLookup.lookup("");
        }

        // This third chain of six tests runs only after both earlier chains have failed.
        if ( StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ||
                StringLookup.lookup("").contains(StringLookup.lookup("") ) ) {
            return StringLookup.lookup("");
        }

        // The fallback result, returned when no test in any chain matches.
        return StringLookup.lookup("");
    }
}
