/*
 * Builds a large set of public static string constants once, when the class is first initialized,
 * and other code reads them by field name. Most values come from StringLookup.lookup, used either
 * on their own or appended to environmentTag. detectEnvironment chooses environmentTag by running
 * up to three groups of substring tests and returning one of four looked-up strings. Two fields
 * read from the running application through MyApplication.getInstance2(), so loading this class
 * needs that call to return a usable instance. Java runs the initializers in the order they are
 * written, so environmentTag is set before every field that concatenates it.
 */
package cn.pelderix.meetoftuhao.constants;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Holds only static state and one static method. The first access to any field or to
 * detectEnvironment runs the whole static initializer, so every lookup, both application calls and
 * the environment choice happen at that moment, on whichever thread touches the class first. The
 * JVM's class-initialization lock makes any other thread that touches the class wait until that
 * work finishes.
 */
public class AppConstants {
    /**
     * The configValue fields, down to configValueDa, are plain lookups with no prefix, unlike the
     * later fields. Each is resolved exactly once here, so anything StringLookup would return
     * later in the run is not seen by these fields. Because the initializer calls a method, none
     * of them is a compile-time constant. javac does not copy the value into other classes;
     * callers read the field at run time, so editing a lookup here takes effect without
     * recompiling those callers.
     */
    public static final String configValueA = StringLookup.lookup("");
    public static final String configValueB = StringLookup.lookup("");
    public static final String configValueC = StringLookup.lookup("");
    public static final String configValueD = StringLookup.lookup("");
    public static final String configValueE = StringLookup.lookup("");
    public static final String configValueF = StringLookup.lookup("");
    public static final String configValueG = StringLookup.lookup("");
    public static final String configValueH = StringLookup.lookup("");
    public static final String configValueI = StringLookup.lookup("");
    public static final String configValueJ = StringLookup.lookup("");
    public static final String configValueK = StringLookup.lookup("");
    public static final String configValueL = StringLookup.lookup("");
    /**
     * Because these values are not compile-time constants, they cannot be used as case labels in a
     * switch statement. Callers that branch on them must use equals comparisons instead.
     */
    public static final String configValueM = StringLookup.lookup("");
    public static final String configValueN = StringLookup.lookup("");
    public static final String configValueO = StringLookup.lookup("");
    public static final String configValueP = StringLookup.lookup("");
    public static final String configValueQ = StringLookup.lookup("");
    public static final String configValueR = StringLookup.lookup("");
    public static final String configValueS = StringLookup.lookup("");
    public static final String configValueT = StringLookup.lookup("");
    public static final String configValueU = StringLookup.lookup("");
    public static final String configValueV = StringLookup.lookup("");
    public static final String configValueW = StringLookup.lookup("");
    public static final String configValueX = StringLookup.lookup("");
    public static final String configValueY = StringLookup.lookup("");
    public static final String configValueZ = StringLookup.lookup("");
    /**
     * The Upper-named fields are built exactly like the lower-case ones. The letter in the name
     * sets no order or grouping that any code here relies on.
     */
    public static final String configValueUpperA = StringLookup.lookup("");
    public static final String configValueUpperB = StringLookup.lookup("");
    public static final String configValueUpperC = StringLookup.lookup("");
    public static final String configValueUpperH = StringLookup.lookup("");
    public static final String configValueUpperI = StringLookup.lookup("");
    public static final String configValueUpperJ = StringLookup.lookup("");
    public static final String configValueUpperK = StringLookup.lookup("");
    public static final String configValueUpperL = StringLookup.lookup("");
    /**
     * configValueCX through configValueDa close the unprefixed group. They are initialized before
     * environmentTag and do not depend on it, so moving them below that field would not change
     * their values.
     */
    public static final String configValueCX = StringLookup.lookup("");
    public static final String configValueCY = StringLookup.lookup("");
    public static final String configValueCZ = StringLookup.lookup("");
    public static final String configValueDa = StringLookup.lookup("");
    /**
     * The version code is turned into text with String.valueOf, so a code of 42 becomes the string
     * "42". This line dereferences the result of MyApplication.getInstance2(). If that call
     * returned null, the NullPointerException would surface as ExceptionInInitializerError, and
     * every later access to AppConstants would throw NoClassDefFoundError. The class therefore
     * must not be touched before the application instance exists.
     */
    public static final String appVersion = String.valueOf(MyApplication.getInstance2().getVersionCode());
    /**
     * Stores whatever com.umeng.analytics.a.b returns when passed the application instance,
     * computed once here. Like appVersion, it depends on MyApplication.getInstance2() being ready
     * at first load. Because initializers run in order, if the line above throws, this call never
     * runs.
     */
    public static final String umengChannel = com.umeng.analytics.a.b(MyApplication.getInstance2());
    /**
     * Holds fifteen looked-up strings in the order written. Index 0 is the first lookup on this
     * line and index 14 is the last one on the final line of the initializer. Inserting an entry
     * shifts the index of every entry after it, so readers that use fixed positions would then
     * read a different string.
     */
    public static final String[] specialChannels = {StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
            StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup("")};
    /**
     * Computed by detectEnvironment before any of the derived fields below, because Java runs
     * static initializers from top to bottom. If this line were moved below a field that
     * concatenates environmentTag, that field would see the default null, and its value would
     * start with the four characters "null". detectEnvironment reads no static field of this
     * class, so calling it here is valid even though most fields are not yet set.
     */
    public static final String environmentTag = detectEnvironment();
    /**
     * Each derived field is environmentTag followed by its own looked-up suffix. The two are
     * joined by string concatenation into a new String once, at load time. For example, a tag of
     * 10 characters and a suffix of 6 characters give a 16-character value. If the lookup returned
     * null, concatenation would append the text "null" rather than throw.
     */
    public static final String derivedValueM = environmentTag + StringLookup.lookup("");
    public static final String derivedValueN = environmentTag + StringLookup.lookup("");
    public static final String derivedValueO = environmentTag + StringLookup.lookup("");
    public static final String derivedValueP = environmentTag + StringLookup.lookup("");
    public static final String derivedValueQ = environmentTag + StringLookup.lookup("");
    public static final String derivedValueR = environmentTag + StringLookup.lookup("");
    public static final String derivedValueS = environmentTag + StringLookup.lookup("");
    public static final String derivedValueT = environmentTag + StringLookup.lookup("");
    public static final String derivedValueU = environmentTag + StringLookup.lookup("");
    public static final String derivedValueV = environmentTag + StringLookup.lookup("");
    public static final String derivedValueW = environmentTag + StringLookup.lookup("");
    public static final String derivedValueX = environmentTag + StringLookup.lookup("");
    public static final String derivedValueY = environmentTag + StringLookup.lookup("");
    public static final String derivedValueZ = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAa = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAb = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAc = environmentTag + StringLookup.lookup("");
    /**
     * Fields in this run are independent of each other: none reads another derived field. Their
     * relative order matters only in that each must follow environmentTag.
     */
    public static final String derivedValueAd = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAe = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAf = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAg = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAh = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAi = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAj = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAk = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAl = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAm = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAn = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAo = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAp = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAq = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAr = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAs = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAt = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAu = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAv = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAw = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAx = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAy = environmentTag + StringLookup.lookup("");
    public static final String derivedValueAz = environmentTag + StringLookup.lookup("");
    /**
     * The derivedValueUpper group is built the same way as the lower-case group. Only the field
     * name differs, so callers choose between them by name alone.
     */
    public static final String derivedValueUpperAa = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAb = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAc = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAd = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAe = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAf = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAg = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAh = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAi = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAj = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAk = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAl = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAm = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAn = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAo = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAp = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAq = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAr = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAs = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAt = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAu = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAv = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAw = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAx = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAy = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperAz = environmentTag + StringLookup.lookup("");
    /**
     * Every field here is public static final, so code outside the class can read it but not
     * assign to it. Once initialization has finished, each value stays the same for as long as
     * this class is loaded.
     */
    public static final String derivedValueBa = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBb = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBc = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBd = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBe = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBf = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBg = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBh = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBi = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBj = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBk = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBl = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBm = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBn = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBo = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBp = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBq = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBr = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBs = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBt = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBu = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBv = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBw = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBx = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBy = environmentTag + StringLookup.lookup("");
    public static final String derivedValueBz = environmentTag + StringLookup.lookup("");
    /**
     * Each field in this stretch costs one lookup call and one concatenation during class
     * initialization. All of that work is done before the first read of any field returns, so each
     * added constant makes the first touch of AppConstants slower.
     */
    public static final String derivedValueUpperBa = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBb = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBc = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBd = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBe = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBf = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBg = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBh = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBi = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBj = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBk = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBl = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBm = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBn = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBo = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBp = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBq = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBr = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBs = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBt = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBu = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBv = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBw = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBx = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBy = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperBz = environmentTag + StringLookup.lookup("");
    /**
     * The pattern is unchanged from here to the end of the derived fields. Every derived value is
     * fixed once environmentTag is chosen, so all of them share that same prefix. Picking a
     * different environment needs a fresh load of this class, not a change to a field.
     */
    public static final String derivedValueCa = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCb = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCc = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCd = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCe = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCf = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCg = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCh = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCi = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCj = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCk = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCl = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCm = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCn = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCo = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCp = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCq = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCr = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCs = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCt = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCu = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCv = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCw = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCx = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCy = environmentTag + StringLookup.lookup("");
    public static final String derivedValueCz = environmentTag + StringLookup.lookup("");
    /**
     * Concatenation at run time produces new String objects that are not interned the way literals
     * are. Comparing one of these values with another equal string using == can be false, so
     * equality checks on them need equals.
     */
    public static final String derivedValueUpperCa = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCb = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCc = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCd = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCe = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCf = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCg = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCh = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCi = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCj = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCk = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCl = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCm = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCn = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCo = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCp = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCq = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCr = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCs = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCt = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCu = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCv = environmentTag + StringLookup.lookup("");
    public static final String derivedValueUpperCw = environmentTag + StringLookup.lookup("");
    /**
     * derivedValueDb through derivedValueDl are the last of the generically named fields. From the
     * next field on, names end in _URL, but the values are built the same way.
     */
    public static final String derivedValueDb = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDc = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDd = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDe = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDf = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDg = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDh = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDi = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDj = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDk = environmentTag + StringLookup.lookup("");
    public static final String derivedValueDl = environmentTag + StringLookup.lookup("");
    /**
     * The _URL-named constants are assembled just like the derived fields: the prefix comes from
     * environmentTag and the suffix from a lookup. No code here reads the field names. The value
     * is only the joined text, and how it is requested or parsed depends on the caller.
     */
    public static final String LOGIN_URL = environmentTag + StringLookup.lookup("");
    public static final String USER_UPDATE_URL = environmentTag + StringLookup.lookup("");
    public static final String BASE_INFO_URL = environmentTag + StringLookup.lookup("");
    public static final String DEVICE_INFO_URL = environmentTag + StringLookup.lookup("");
    public static final String CREATE_DATE_URL = environmentTag + StringLookup.lookup("");
    public static final String DATE_REPLIES_URL = environmentTag + StringLookup.lookup("");
    /**
     * Names such as STRING_LONG_URL or LONG_STRING_URL are used as they stand. The value is built
     * the same way whatever the name says, so renaming a field changes only the references to it,
     * not the string it holds.
     */
    public static final String STRING_LONG_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_STRING_URL = environmentTag + StringLookup.lookup("");
    public static final String LOCATION_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_INT_URL = environmentTag + StringLookup.lookup("");
    public static final String REPLIED_DATES_URL = environmentTag + StringLookup.lookup("");
    public static final String DELETE_DATE_RECORD_URL = environmentTag + StringLookup.lookup("");
    public static final String PUBLISHED_DATES_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_INT_URL = environmentTag + StringLookup.lookup("");
    public static final String CATEGORY_GOODS_URL = environmentTag + StringLookup.lookup("");
    public static final String BRAND_GOODS_URL = environmentTag + StringLookup.lookup("");
    public static final String SPECIAL_GOODS_URL = environmentTag + StringLookup.lookup("");
    public static final String CHECK_UPDATE_URL = environmentTag + StringLookup.lookup("");
    public static final String DETAILED_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_STRING_INT_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_LONG_STRING_URL = environmentTag + StringLookup.lookup("");
    public static final String JOIN_DATE_URL = environmentTag + StringLookup.lookup("");
    /**
     * Like every field in this class, these are read through the class, for example
     * AppConstants.FILE_UPLOAD_URL. The first such read anywhere in the program triggers the full
     * initializer, including detectEnvironment and the application calls.
     */
    public static final String FILE_UPLOAD_URL = environmentTag + StringLookup.lookup("");
    public static final String AVATAR_UPLOAD_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_ID_URL = environmentTag + StringLookup.lookup("");
    public static final String FEEDBACK_URL = environmentTag + StringLookup.lookup("");
    public static final String CHANGE_PASSWORD_URL = environmentTag + StringLookup.lookup("");
    public static final String USER_MEDIA_URL = environmentTag + StringLookup.lookup("");
    public static final String PERSONAL_HOME_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_INT_INT_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_LONG_ALT_URL = environmentTag + StringLookup.lookup("");
    public static final String SEARCH_USERS_URL = environmentTag + StringLookup.lookup("");
    public static final String NO_ARG_URL = environmentTag + StringLookup.lookup("");
    public static final String DELETE_MEDIA_URL = environmentTag + StringLookup.lookup("");
    public static final String BOOLEAN_URL = environmentTag + StringLookup.lookup("");
    /**
     * Two fields can hold equal text if their lookups return equal suffixes. The code does nothing
     * to keep the values distinct, so callers that key maps or listeners by these strings should
     * not assume each field gives a different key.
     */
    public static final String CARD_URL = environmentTag + StringLookup.lookup("");
    public static final String CARD_WITH_NAME_URL = environmentTag + StringLookup.lookup("");
    public static final String DOUBLE_LONG_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_ID_THIRD_URL = environmentTag + StringLookup.lookup("");
    public static final String FOLLOW_USER_URL = environmentTag + StringLookup.lookup("");
    public static final String EMPTY_URL = environmentTag + StringLookup.lookup("");
    public static final String BLOCK_USER_URL = environmentTag + StringLookup.lookup("");
    public static final String REPORT_USER_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_E_URL = environmentTag + StringLookup.lookup("");
    public static final String FOLLOW_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String PACKAGE_GOODS_URL = environmentTag + StringLookup.lookup("");
    public static final String USER_GIFTS_URL = environmentTag + StringLookup.lookup("");
    public static final String GOODS_USE_STATE_URL = environmentTag + StringLookup.lookup("");
    public static final String GIVE_GOODS_URL = environmentTag + StringLookup.lookup("");
    public static final String DATE_COVER_UPLOAD_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_THIRD_URL = environmentTag + StringLookup.lookup("");
    public static final String TWO_STRING_ALT_URL = environmentTag + StringLookup.lookup("");
    public static final String THREE_STRING_URL = environmentTag + StringLookup.lookup("");
    public static final String DATE_CREDIT_RATING_URL = environmentTag + StringLookup.lookup("");
    public static final String NO_ARG_D_URL = environmentTag + StringLookup.lookup("");
    public static final String CHAT_USER_INFO_URL = environmentTag + StringLookup.lookup("");
    public static final String NO_ARG_E_URL = environmentTag + StringLookup.lookup("");
    /**
     * Adding a new _URL constant means adding one more line of the same form anywhere after
     * environmentTag. Placing it above environmentTag would give it the "null" prefix described at
     * that field.
     */
    public static final String IMAGE_UPLOAD_URL = environmentTag + StringLookup.lookup("");
    public static final String PUBLISH_URL = environmentTag + StringLookup.lookup("");
    public static final String PUBLISH_DYNAMIC_COMMENT_URL = environmentTag + StringLookup.lookup("");
    public static final String DYNAMIC_LIKE_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_ID_FIFTH_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_INT_FIFTH_URL = environmentTag + StringLookup.lookup("");
    public static final String LONGS_FLAG_URL = environmentTag + StringLookup.lookup("");
    public static final String USER_DYNAMICS_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_ID_SIX_URL = environmentTag + StringLookup.lookup("");
    public static final String DYNAMIC_PRAISE_USERS_URL = environmentTag + StringLookup.lookup("");
    public static final String CITY_DATE_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String NO_ARG_F_URL = environmentTag + StringLookup.lookup("");
    /**
     * Each initializer here is evaluated once and its result kept in the field. Later changes to
     * anything StringLookup depends on do not update these strings.
     */
    public static final String SELL_RATE_URL = environmentTag + StringLookup.lookup("");
    public static final String ACCOUNT_BALANCE_URL = environmentTag + StringLookup.lookup("");
    public static final String NO_ARG_I_URL = environmentTag + StringLookup.lookup("");
    public static final String SIGN_IN_URL = environmentTag + StringLookup.lookup("");
    public static final String DYNAMIC_TOPIC_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String HOME_URL = environmentTag + StringLookup.lookup("");
    public static final String DATE_THEME_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String THEME_PLACES_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_F_URL = environmentTag + StringLookup.lookup("");
    public static final String EMPTY_K_URL = environmentTag + StringLookup.lookup("");
    public static final String EMPTY_L_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_INT_DD_URL = environmentTag + StringLookup.lookup("");
    public static final String INTEREST_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String WANT_GO_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String QUICK_PAY_CONFIG_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_INT_INT_URL = environmentTag + StringLookup.lookup("");
    /**
     * The prefix and suffix are not separated by any added character. Whatever separator the
     * joined text needs must already sit at the end of environmentTag or the start of the suffix.
     */
    public static final String UPDATE_DATE_TIME_URL = environmentTag + StringLookup.lookup("");
    public static final String SAY_HELLO_URL = environmentTag + StringLookup.lookup("");
    public static final String SAME_THEME_DATES_URL = environmentTag + StringLookup.lookup("");
    public static final String REPLY_GIFT_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_BOOL_URL = environmentTag + StringLookup.lookup("");
    public static final String INT_C_URL = environmentTag + StringLookup.lookup("");
    public static final String USER_CONFIG_URL = environmentTag + StringLookup.lookup("");
    public static final String INT_LONG_DOUBLE_URL = environmentTag + StringLookup.lookup("");
    public static final String SET_REPLY_STATE_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_E_URL = environmentTag + StringLookup.lookup("");
    public static final String NO_ARG_N_URL = environmentTag + StringLookup.lookup("");
    public static final String SUBMIT_PREPAID_PHONE_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_G_URL = environmentTag + StringLookup.lookup("");
    public static final String TWO_STRING_D_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_H_URL = environmentTag + StringLookup.lookup("");
    public static final String STRINGS_BOOL_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_I_URL = environmentTag + StringLookup.lookup("");
    public static final String EXCHANGE_BILL_URL = environmentTag + StringLookup.lookup("");
    public static final String GOODS_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_K_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_INT_INT_B_URL = environmentTag + StringLookup.lookup("");
    public static final String CALL_STATE_URL = environmentTag + StringLookup.lookup("");
    public static final String INT_D_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_STRING_INT_B_URL = environmentTag + StringLookup.lookup("");
    public static final String STRING_L_URL = environmentTag + StringLookup.lookup("");
    public static final String INT_PAIR_B_URL = environmentTag + StringLookup.lookup("");
    public static final String AGREE_DATE_URL = environmentTag + StringLookup.lookup("");
    public static final String REPLY_DATE_URL = environmentTag + StringLookup.lookup("");
    public static final String INVITATION_CODE_URL = environmentTag + StringLookup.lookup("");
    public static final String APPOINTMENT_URL = environmentTag + StringLookup.lookup("");
    public static final String DYNAMIC_DETAIL_URL = environmentTag + StringLookup.lookup("");
    public static final String VOICE_CALL_URL = environmentTag + StringLookup.lookup("");
    public static final String CALL_END_URL = environmentTag + StringLookup.lookup("");
    public static final String SETTING_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_DL_URL = environmentTag + StringLookup.lookup("");
    public static final String FOLLOW_URL = environmentTag + StringLookup.lookup("");
    public static final String LOAD_URL = environmentTag + StringLookup.lookup("");
    public static final String DELETE_DYNAMIC_URL = environmentTag + StringLookup.lookup("");
    public static final String LONG_URL = environmentTag + StringLookup.lookup("");
    public static final String DELETE_DYNAMIC_COMMENT_URL = environmentTag + StringLookup.lookup("");
    /**
     * Fields in this part follow the same rule as the rest: the prefix comes first, the suffix
     * second, and nothing is trimmed or encoded. A suffix with leading spaces would keep them in
     * the final value.
     */
    public static final String PAY_CHECK_URL = environmentTag + StringLookup.lookup("");
    public static final String PAY_CONFIG_URL = environmentTag + StringLookup.lookup("");
    public static final String RANDOM_NAMES_URL = environmentTag + StringLookup.lookup("");
    public static final String REPLY_DATE_PAY_URL = environmentTag + StringLookup.lookup("");
    /**
     * Each constant adds one StringLookup.lookup call to class initialization. The number of calls
     * made while loading therefore grows with every field, and all of them run before the first
     * field read returns.
     */
    public static final String SERVER_TIME_URL = environmentTag + StringLookup.lookup("");
    public static final String SETTINGS_URL = environmentTag + StringLookup.lookup("");
    public static final String SIGN_LOG_URL = environmentTag + StringLookup.lookup("");
    public static final String TOPIC_DYNAMICS_URL = environmentTag + StringLookup.lookup("");
    public static final String SYNC_URL = environmentTag + StringLookup.lookup("");
    public static final String VERIFICATION_CODE_URL = environmentTag + StringLookup.lookup("");
    public static final String BUY_GIFT_URL = environmentTag + StringLookup.lookup("");
    public static final String REPLY_STATE_URL = environmentTag + StringLookup.lookup("");
    public static final String FIND_PASS_CHECK_URL = environmentTag + StringLookup.lookup("");
    public static final String COMMIT_REPLY_DATE_URL = environmentTag + StringLookup.lookup("");
    public static final String DELETE_APPOINTMENT_URL = environmentTag + StringLookup.lookup("");
    public static final String FINISH_APPOINTMENT_URL = environmentTag + StringLookup.lookup("");
    public static final String BLACK_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String GIFT_GOODS_URL = environmentTag + StringLookup.lookup("");
    public static final String GREET_URL = environmentTag + StringLookup.lookup("");
    public static final String PRESENTS_URL = environmentTag + StringLookup.lookup("");
    public static final String THEME_DETAIL_URL = environmentTag + StringLookup.lookup("");
    public static final String USER_INFO_URL = environmentTag + StringLookup.lookup("");
    public static final String GREET_USER_URL = environmentTag + StringLookup.lookup("");
    public static final String HANDLE_GIFT_URL = environmentTag + StringLookup.lookup("");
    public static final String LIKE_DYNAMIC_URL = environmentTag + StringLookup.lookup("");
    public static final String CALL_INFO_URL = environmentTag + StringLookup.lookup("");
    public static final String NEARBY_APPOINTMENTS_URL = environmentTag + StringLookup.lookup("");
    public static final String EXCHANGE_CODE_URL = environmentTag + StringLookup.lookup("");
    public static final String REMOVE_BLACK_LIST_URL = environmentTag + StringLookup.lookup("");
    public static final String REPLY_COMMENT_URL = environmentTag + StringLookup.lookup("");
    public static final String APPOINTMENT_OPTION_URL = environmentTag + StringLookup.lookup("");
    public static final String COMMENT_DETAIL_URL = environmentTag + StringLookup.lookup("");
    public static final String MORE_COMMENTS_URL = environmentTag + StringLookup.lookup("");
    public static final String OPTION_GIFTS_URL = environmentTag + StringLookup.lookup("");
    public static final String COMMENT_URL = environmentTag + StringLookup.lookup("");
    public static final String DYNAMIC_COMMENT_URL = environmentTag + StringLookup.lookup("");
    public static final String FIND_PASS_CODE_URL = environmentTag + StringLookup.lookup("");
    public static final String SEND_PRESENT_URL = environmentTag + StringLookup.lookup("");
    public static final String THEME_INTEREST_URL = environmentTag + StringLookup.lookup("");
    /**
     * This is the last field initialized. Only after it completes is AppConstants marked as
     * initialized, so a read from another thread blocks until this point.
     */
    public static final String CHAT_STATUS_URL = environmentTag + StringLookup.lookup("");

    // Picks the prefix shared by the derived fields above through three nested groups of checks.
    public static String detectEnvironment() {
        // The method returns the last looked-up string in the method as soon as any of the
        // seventeen contains tests in this first group is true. The && chain is evaluated left to
        // right and stops at the first false operand. For example, if the third test's contains
        // returns true, its negation is false, and the lookups for the fourth to seventeenth tests
        // are never made. String.contains throws NullPointerException on a null receiver or
        // argument, and at load time that would fail the whole class. Calling this method again
        // later recomputes the result from fresh lookups instead of reading environmentTag.
        if (!StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                && !StringLookup.lookup("").contains(StringLookup.lookup(""))) {
            // Reached only when all seventeen earlier tests were false. This second group of
            // twelve tests works the same way: any single true contains selects the return just
            // after this block. Because the groups are checked in order, a case that would match
            // tests in more than one group always takes the earliest group's result. Moving a test
            // between groups or reordering the groups therefore changes which string is chosen.
            if (!StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                    && !StringLookup.lookup("").contains(StringLookup.lookup(""))) {
                // Reached only after twenty-nine false tests. These six tests decide between the
                // two innermost results: any true test skips the innermost return and falls to the
                // one just after this block.
                if (!StringLookup.lookup("").contains(StringLookup.lookup(""))
                        && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                        && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                        && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                        && !StringLookup.lookup("").contains(StringLookup.lookup(""))
                        && !StringLookup.lookup("").contains(StringLookup.lookup(""))) {
                    // Chosen only when all 35 tests are false. This is the one path that evaluates
                    // every lookup in the method: seventeen, twelve and six tests at two lookups
                    // each, plus this one, for 71 calls.
                    return StringLookup.lookup("");
                }
                // Returned when both outer groups are entirely false and at least one of the six
                // tests in the innermost group is true.
                return StringLookup.lookup("");
            }
            // Returned when every test in the first group is false and at least one of the twelve
            // tests in the second group is true. The innermost group is then skipped entirely.
            return StringLookup.lookup("");
        }
        // Returned as soon as any test in the first group is true, which is the shortest path.
        // With the very first test true, exactly three lookup calls run: two for that test and one
        // for this return.
        return StringLookup.lookup("");
    }
}
