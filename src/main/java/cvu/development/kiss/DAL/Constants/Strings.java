/*
 * Holds the app's shared string constants: identity values for a built-in admin member, localized
 * screen titles, message-type and subscription labels, storage key names, server base URLs,
 * request field names and request operation names. Most values are plain literals. The screen
 * titles and the two sex labels are instead read from Android string resources through the
 * application instance when the class initializes, and the two server base URLs come from system
 * properties with built-in defaults. Every field is a final String, so there is no mutable state.
 * The one ordering need is that the application instance must exist before any resource-backed
 * field is first read.
 */
package cvu.development.kiss.DAL.Constants;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.R;

/**
 * Every field is public static final. Fields set to plain literals are compile-time constants:
 * javac copies them into each class that reads them, so changing one needs those readers rebuilt,
 * and reading one does not run this class's static initializer. Fields set by a method call are
 * not constants, so reading any of them runs the whole initializer, including every resource
 * lookup below.
 */
public class Strings {
	/**
	 * The ADMIN_MEMBER_ values describe one fixed member entirely as text, even the
	 * numeric-looking id and the two picture values. Callers that need a number must parse them,
	 * e.g. Integer.parseInt(ADMIN_MEMBER_ID) gives 5. Their names mirror request fields below such
	 * as PARAM_PIC, PARAM_PICH, PARAM_BRAND and PARAM_EMAIL_NOTIFY.
	 */
	public static final String ADMIN_MEMBER_PIC = "0";
	public static final String ADMIN_MEMBER_PICH = "0";
	public static final String ADMIN_MEMBER_ID = "5";
	public static final String ADMIN_MEMBER_BRAND = "addt";
	public static final String ADMIN_MEMBER_EMAIL = "admin@mail.example";
	public static final String ADMIN_MEMBER_NAME = "admin";
	public static final String ADMIN_MEMBER_SEX = "Male";
	/**
	 * A one-letter flag kept as text; String.equals is case-sensitive, so a comparison only
	 * matches the exact lower-case letter.
	 */
	public static final String ADMIN_MEMBER_EMAIL_NOTIFY = "y";
	
	/**
	 * Resolved once, during static initialization, by asking the application instance for its
	 * Resources and reading the string in the locale active at that moment; a later language
	 * change does not update it. If getInstance() returned null here, the initializer would throw,
	 * Java would raise ExceptionInInitializerError, and every later use of this class would fail
	 * with NoClassDefFoundError.
	 */
	public static final String FRAGMENT_PROFILE = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_profile);
	public static final String FRAGMENT_MESSAGES = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_messages);
	public static final String FRAGMENT_REQUESTS = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_requests);
	public static final String FRAGMENT_PHOTOS = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_photos);
	public static final String FRAGMENT_SEARCH = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_search);
	public static final String FRAGMENT_SEARCH_PROFILE = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_search_profile);
    public static final String FRAGMENT_SEARCH_SETTINGS = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_search_settings);
	public static final String FRAGMENT_AUTO_MEGA_FLIRT = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_auto_mega_flirt);
	public static final String FRAGMENT_MATCH = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_match);
	public static final String FRAGMENT_LIKE_TO_MEET = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_like_meet);
	public static final String FRAGMENT_EDIT_DETAILS = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_edit_details);
	public static final String FRAGMENT_MORE = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_more);
	public static final String FRAGMENT_SUBSCRIPTION = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_subscription);
	public static final String FRAGMENT_FAVORITES = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_favorites);
	public static final String FRAGMENT_UPDATE_LOCATION = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_update_location);
	/**
	 * Like every FRAGMENT_ value read from resources, this is translated display text, so its
	 * exact characters differ between device languages, unlike the literal constants further down.
	 */
	public static final String FRAGMENT_LOGOUT = BlowAKissApplication.getInstance().getResources().getString(R.string.nav_drawer_logout);

	//inner fragments
	//search
	public static final String FRAGMENT_COMPLETE_QUESTIONS = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_complete_questions);
	//more
	public static final String FRAGMENT_MORE_SETTINGS = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_my_settings);
	public static final String FRAGMENT_MORE_PUSH_MESSAGES = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_push_message_alerts);
	public static final String FRAGMENT_MORE_CONTACT_US = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_contact_us);
	public static final String FRAGMENT_MORE_PRIVACY = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_privacy_policy);
	public static final String FRAGMENT_MORE_TERMS_AND_CONDITIONS = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_terms_and_conditions);
	//edit details
	public static final String FRAGMENT_EDIT_PARTNER = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_edit_partner);
	public static final String FRAGMENT_EDIT_PROFILE = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_edit_profile);
	public static final String FRAGMENT_EDIT_DESCRIPTION = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_edit_description);
	public static final String FRAGMENT_EDIT_APPEARANCE = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_edit_appearance);
	public static final String FRAGMENT_EDIT_ABOUT = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_edit_about);
	public static final String FRAGMENT_EDIT_USERNAME_AND_EMAIL = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_edit_username_email);
	
	//photos
	public static final String FRAGMENT_PHOTO_GALLERY = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_photo_gallery);
	
    //messages
    public static final String FRAGMENT_MESSAGE_DETAIL = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_message_detail);

	//requests
	public static final String FRAGMENT_COMPATIBILITY = BlowAKissApplication.getInstance().getResources().getString(R.string.tr_compatibility);

	/**
	 * ERROR and SKU_ERROR hold the same text, so a value compared with equals matches both and
	 * cannot show which constant it came from.
	 */
	public static final String ERROR = "error";
	/**
	 * SKU_ONE_MONTH and SKU_ONE_YEAR are product identifiers, while SKU_NONE and SKU_ERROR are
	 * marker values in the same string space. The markers stay distinguishable only as long as no
	 * product identifier uses the text "none" or "error".
	 */
	public static final String SKU_NONE = "none";
	public static final String SKU_ERROR = "error";
	public static final String SKU_ONE_MONTH = "one_month_subscription";
	public static final String SKU_ONE_YEAR = "one_year_subscription";
	public static final String USER_PAID_FOR_SUBSCRIPTION = "userPaidForSubscription";
	/**
	 * The message type labels mix case: "Wink", "Standard" and "Premium" are capitalised, "FAV" is
	 * upper case, and "block", "meet" and "photo" are lower case. Since equals is case-sensitive,
	 * a value from elsewhere must match each label letter for letter.
	 */
	public static final String MESSAGE_TYPE_WINK = "Wink";
	public static final String MESSAGE_TYPE_MESSAGE = "Standard";
	public static final String MESSAGE_TYPE_PREMIUM = "Premium";
	public static final String MESSAGE_TYPE_FAV = "FAV";
	public static final String MESSAGE_TYPE_BLOCK = "block";
	public static final String MESSAGE_TYPE_MEET = "meet";
	public static final String MESSAGE_TYPE_PHOTO = "photo";
	/**
	 * A fixed English literal, not read from resources, so unlike the FRAGMENT_ titles above it
	 * stays the same in every device language; the same holds for FRAGMENT_MESSAGE_DETAIL_PROFILE
	 * two lines down.
	 */
	public static final String MESSAGE_DETAIL_PROFILE_FROM_POPOVER = "Profile Details";
	/**
	 * Carries its own leading dot, so a bare name joins it by plain concatenation, e.g. "12" +
	 * ".jpg" gives "12.jpg".
	 */
	public static final String SERVER_IMAGES_EXTENSION = ".jpg";
	public static final String FRAGMENT_MESSAGE_DETAIL_PROFILE = "User Profile";
	public static final String PUSH_VALUE = "push";
	public static final String PROPERTY_REG_ID = "registration_id";
	public static final String PROPERTY_APP_VERSION = "app_version";
	public static final String MODEL_USER = "model_user";
	
	/**
	 * Key names for stored values. A stored value is found only under the exact same name, so
	 * renaming one of these leaves data saved under the old name unread.
	 */
	public final static String PREF_DISTANCE = "pref_distance";
	public final static String PREF_MSG_NOTIFY = "pref_msg_notify";
	public final static String PREF_HIDE_PROFILE = "pref_hide_profile";
	/**
	 * Anchored at both ends, so the whole input must match. An optional prefix comes first, in one
	 * of three forms: "+" followed by two or more digits; "+" followed by two or more digits in
	 * parentheses; or two or more digits in parentheses with an optional "+" inside. Each of these
	 * allows at most one whitespace character at each \s? spot. After the prefix come digit groups
	 * joined by a single hyphen or space. Traces: "(012) 345-678" matches, with "(012) " taken by
	 * the third prefix form; "12345" matches with no prefix. "+1 555" fails, because the plus form
	 * needs at least two digits and the body cannot start with "+". "345--678" fails, because
	 * separators are single characters.
	 */
	public final static String PHONE_NUMBER_PATTERN = "^((\\+\\s?[0-9]{2,}\\s?)|(\\s?\\+\\s?\\(\\s?[0-9]{2,}\\s?\\)\\s?)|(\\(\\s?(\\+\\s?)?[0-9]{2,}\\s?\\)\\s?))?([0-9]+([- ][0-9]+)*)+$";
	
	//question
	public final static String SHARED_PREFS_CURRENT_QUESTION = "CurrentQuestion";
	public final static String SHARED_PREFS_QUESTION_ANSWERS = "QuestionAnswers";
	
	public final static String INBOX = "inbox";
	public final static String SENT = "sent";

	/**
	 * Read once at class initialization from the system property kiss.server.url, falling back to
	 * the built-in address when that property is absent. Because it comes from a method call, it
	 * is not inlined into callers. The default ends with a slash, so a path can be appended with
	 * no separator.
	 */
	public static final String HTTP_REQUESTS_URL = System.getProperty("kiss.server.url", "http://203.0.113.10:8080/services4/resources/");
	public static final String HTTP_PHOTOS_REQUESTS_URL = System.getProperty("kiss.photos.url", "http://203.0.113.10/imgsvr/");
	/**
	 * Built from the already resolved photo base, so overriding kiss.photos.url moves the upload
	 * address too. This declaration must stay below the photo base: static fields initialize in
	 * textual order, and a forward reference by simple name would not compile. The concatenation
	 * adds no separator, so an override must end with a slash, e.g. a base B/ gives
	 * B/php/uploadfin.php.
	 */
	public static final String HTTP_PHOTOS_UPLOAD_URL = HTTP_PHOTOS_REQUESTS_URL + "php/uploadfin.php";
    /**
     * The three photo path segments each end in a slash, so a file name can follow directly, e.g.
     * "small/" + "12" + ".jpg" gives "small/12.jpg".
     */
    public static final String HTTP_PHOTO_TYPE_SMALL = "small/";
    public static final String HTTP_PHOTO_TYPE_LARGE = "large/";
    public static final String HTTP_PHOTO_TYPE_HIDDEN = "imgh/";
    /**
     * MALE and FEMALE are translated words read from resources during static initialization, so
     * their text depends on the device language at that moment.
     */
    public static final String MALE = BlowAKissApplication.getInstance().getResources().getString(R.string.male);
    public static final String FEMALE = BlowAKissApplication.getInstance().getResources().getString(R.string.female);
    /**
     * Kept as text; callers needing a number must parse it, e.g.
     * Integer.parseInt(DEFAULT_DISTANCE) gives 60.
     */
    public static final String DEFAULT_DISTANCE = "60";
	/**
	 * If either separator is passed to String.split, it is read as a regular expression. Both "/"
	 * and "-" are literal characters there, so "01/02/2000".split(DATE_SEPARATOR) yields three
	 * parts.
	 */
	public static final String DATE_SEPARATOR = "/";
	public static final String DATE_SEPARATOR2 = "-";
	public static final String REGISTER = "Register";
	public static final String MEMBER_TAG = "member";
	public static final String NEW_ID = "newid";

	//compatibility
	public static final String COMPATIBILITY_ANSWERS = "answers";
	/**
	 * Compatibility key names in lower case except "picUrl", which is camel case. Lookups by key
	 * are case-sensitive, so a key spelled "picurl" would not match.
	 */
	public static final String COMPATIBILITY_NAME = "name";
	public static final String COMPATIBILITY_PIC = "picUrl";
	public static final String COMPATIBILITY_SEX = "sex";
	
	
	//server side params
	public static final String PARAM_EMAIL = "email";
	/**
	 * Each PARAM_ value is a field name exchanged with the server. The Java constant name and its
	 * text can differ, and some constants share one literal, so only the string literal decides
	 * which field the server sees.
	 */
	public static final String PARAM_USERNAME = "username";
	public static final String PARAM_SEX = "sex";
	public static final String PARAM_CITY = "city";
	public static final String PARAM_TO_COUNTRY = "tocountry";
	public static final String PARAM_DEVICE_LANGUAGE = "devicelang";
	public static final String PARAM_HEAR_ABOUT = "hearabout";
	public static final String PARAM_AMOUNT = "amount";
	public static final String PARAM_AGE = "age";
	public static final String PARAM_NICKNAME = "nickname";
	public static final String PARAM_STATUS = "status";
	public static final String PARAM_PIC = "pic";
	public static final String PARAM_PICH = "pich";
	public static final String PARAM_IDENC = "idenc";
	public static final String PARAM_RELIGIOUS = "religious";
	public static final String PARAM_HEIGHT = "height";
	public static final String PARAM_HEIGHTFROM = "heightfrom";
	public static final String PARAM_HEIGHTTO = "heightto";
	public static final String PARAM_OCCUPATION = "occupation";
	public static final String PARAM_WEIGHT = "weight";
	public static final String PARAM_APPEARANCE = "appearance";
	public static final String PARAM_RACE = "race";
	public static final String PARAM_HAIR = "hair";
	public static final String PARAM_VIEWED = "viewed";
	public static final String PARAM_READ = "read";
	public static final String PARAM_ANSWER = "answer";
	public static final String PARAM_DESCRIPTION_1 = "description1";
	public static final String PARAM_PICTURES = "pictures";
	public static final String PARAM_HIDE = "hide";
	public static final String PARAM_CAST = "cast";
	public static final String PARAM_APPROVAL = "approval";
	public static final String PARAM_MESSAGE_ID = "messageid";
	public static final String PARAM_MESSAGES = "messages";
	public static final String PARAM_SUBJECT = "subject";
	public static final String PARAM_ATYPE = "scenetype";
	public static final String PARAM_SATYPE = "type";
	public static final String PARAM_PREFERMEET = "religious";
	public static final String PARAM_HOBBIES = "hobbies";
	public static final String PARAM_DESCRIPTION_2 = "description2";
	public static final String PARAM_DATE_OF_BIRTH = "dob";
	public static final String PARAM_REVERT = "revert";
	public static final String PARAM_PRACE = "prace";
	public static final String PARAM_PCOUNTRY = "pcountry";
	public static final String PARAM_PHEIGHTMIN = "pheightmin";
	public static final String PARAM_PHEIGHTMAX = "pheightmax";
	public static final String PARAM_TO_SEX = "tosex";
	public static final String PARAM_DURATION = "duration";
	public static final String PARAM_FROM_NAME = "fromname";
	public static final String PARAM_FROM_ID = "fromid";
	public static final String PARAM_FROM_ID_ENC = "fromidenc";
	public static final String PARAM_PIC_NO = "picno";
	public static final String PARAM_EMAIL_NOTIFY = "emailnotify";
	public static final String PARAM_MSG_NOTIFY = "msgnotify";
	/**
	 * Pagination travels under the names "page" and "searchtotal"; these constants supply only the
	 * names, and the caller supplies the numbers sent with them.
	 */
	public static final String PARAM_PAGINATION_PAGE_TO_RETURN = "page";
	public static final String PARAM_PAGINATION_RESULTS_TO_RETURN = "searchtotal";
	public static final String PARAM_AGEFROM = "agefrom";
	public static final String PARAM_AGETO = "ageto";
	public static final String PARAM_COMPATIBILITY = "compatibility";
	public static final String PARAM_COMPATIBILITY_RESULT = "compatresult";
	public static final String PARAM_COMPATIBLE = "compatible";
	public static final String PARAM_RBRAND = "rbrand";
	public static final String PARAM_READ_STATUS = "readstatus";
	public static final String PARAM_MEASURE = "measure";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_DRINK_SMOKE = "drinksmoke";
	public static final String PARAM_HIV = "halal";
	public static final String PARAM_SHIV = "hiv";
	public static final String PARAM_SALAAH = "salaah";
	public static final String PARAM_LOOKING = "looking";
	public static final String PARAM_PORIGIN = "porigin";
	public static final String PARAM_MODEL_TYPE = "modeltype";
	public static final String PARAM_BODY = "body";
	public static final String PARAM_FROM_PIC = "frompic";
	public static final String PARAM_FROM_PICH = "frompich";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_TO_NAME = "toname";
	public static final String PARAM_BRAND = "brand";
	public static final String PARAM_MEMBER_EMAIL = "memberemail";
	public static final String PARAM_MEMBER_NICKNAME = "membernickname";
	public static final String PARAM_FROM_EMAIL = "fromemail";
	public static final String PARAM_PAGEMIN = "pagemin";
	public static final String PARAM_PAGEMAX = "pagemax";
	public static final String PARAM_CATEGORY = "category";
	public static final String PARAM_FLIRT = "flirt";
	public static final String PARAM_TO_EMAIL = "toemail";
	public static final String PARAM_TO_ID = "toid";
	public static final String PARAM_TO_ID_ENC = "toidenc";
	public static final String PARAM_ID = "id";
	/**
	 * Two distinct longitude names, "mylong" and "mylng", are defined alongside "mylat". Because
	 * the server matches names by their exact text, the two are not interchangeable.
	 */
	public static final String PARAM_MYLONG = "mylong";
	public static final String PARAM_MYLNG = "mylng";
	public static final String PARAM_MYLAT = "mylat";
	public static final String PARAM_RID = "rid";
	public static final String PARAM_DESCRIPTION = "description";
	public static final String PARAM_CABOUTME = "caboutme";
	public static final String PARAM_IP_ADDRESS = "ipaddress";
	public static final String PARAM_MOBILE = "mobile";
	public static final String PARAM_CHANGED = "changed";
	public static final String PARAM_SEARCH_NAME = "searchname";
	public static final String PARAM_TURBAN = "beard";
	public static final String PARAM_SERVER = "server";
	public static final String PARAM_PRELIGION = "preligion";
	public static final String PARAM_COUNTRY = "country";
	public static final String PARAM_ANCESTRAL = "ancestral";
	public static final String PARAM_PANCESTRAL = "pancestral";
	public static final String PARAM_HALAL = "halal";
	public static final String PARAM_HAIR_COLOUR = "haircolour";
	public static final String PARAM_EYE = "eye";
	public static final String PARAM_COMPLEXION = "complexion";
	public static final String PARAM_GENDER = "gender";
	public static final String PARAM_LNG = "lng";
	public static final String PARAM_LAT = "lat";
	public static final String PARAM_SDINSTANCE = "ditance";
	public static final String PARAM_SSEXUALROLE = "sexualrole";
	public static final String PARAM_SSCENETYPE = "scene";
	public static final String PARAM_SEXUALROLE = "salaah";
	public static final String PARAM_AUTOMEGAFLIRT = "message";
	public static final String PARAM_FROM_AGE = "fromage";
	public static final String PARAM_FROMAGE = "fromage";
	public static final String PARAM_TOAGE = "toage";
	public static final String PARAM_CIRCUMCISED = "revert";
	public static final String PARAM_BOOST = "boost";
	public static final String PARAM_ATTRACT = "attract";
	public static final String PARAM_FROM_SEX = "fromsex";
	public static final String PARAM_FROM_BRAND = "frombrand";
	public static final String PARAM_TO_BRAND = "tobrand";
	public static final String PARAM_FROM_NICKNAME = "fromnickname";
	public static final String PARAM_TO_NICKNAME = "tonickname";
	public static final String PARAM_F_NICKNAME = "fnickname";
	public static final String PARAM_F_PIC = "fpic";
	public static final String PARAM_F_PICH = "fpich";
	public static final String PARAM_F_AGE = "fage";
	public static final String PARAM_F_BRAND = "fbrand";
	public static final String PARAM_F_CITY = "fcity";
	public static final String PARAM_F_COUNTRY = "fcountry";
	public static final String PARAM_F_SEX = "fsex";
	public static final String PARAM_T_NICKNAME = "tnickname";
	public static final String PARAM_T_PIC = "tpic";
	public static final String PARAM_T_PICH = "tpich";
	public static final String PARAM_T_CITY = "tcity";
	public static final String PARAM_T_COUNTRY = "tcountry";
	public static final String PARAM_T_SEX = "tsex";
	public static final String PARAM_FAVLIST = "favlist";
	public static final String PARAM_SENT = "sent";
	public static final String PARAM_RECSENT = "recsent";
	public static final String PARAM_ANNUAL = "annual";
	public static final String PARAM_PAID = "paid";
	public static final String PARAM_CITIZENSHIP = "citizenship";
	public static final String PARAM_MARITAL = "marital";
	public static final String PARAM_CHILDREN = "children";
	public static final String PARAM_RELIGION = "religion";
	public static final String PARAM_SECT = "sect";
	public static final String PARAM_EDUCATION = "education";
	public static final String PARAM_INCOME = "income";
	public static final String PARAM_ENDOWMENT = "endowment";
	public static final String PARAM_BRASIZE = "brasize";
	public static final String PARAM_BODY_TYPE = "bodytype";
	public static final String PARAM_STAR_SIGN = "starsign";
	public static final String PARAM_HIDDEN = "hidden";
	public static final String PARAM_KIDS = "kids";
	public static final String PARAM_RELOCATE = "relocate";
	public static final String PARAM_BUILD = "build";
	public static final String PARAM_VEGETARIAN = "vegetarian";
	public static final String PARAM_VEGAN = "vegan";
	public static final String PARAM_PRACTICE = "cast";
	public static final String PARAM_COVERALL = "coverall";
	public static final String PARAM_BEARD = "beard";
	public static final String PARAM_HIJAB = "beard";
	public static final String PARAM_BODYHAIR = "beard";
	public static final String PARAM_SBODYHAIR = "bodyhair";
	public static final String PARAM_SPREFERMEET = "prefermeet";
	public static final String PARAM_SPRACTICE = "practice";
	public static final String PARAM_SCIRCUMCISED = "circumcised";
	public static final String PARAM_SCENETYPE = "scenetype";
	public static final String PARAM_RELOCATION = "relocation";
	public static final String PARAM_HIDDEN_PICS = "hiddenpics";
	public static final String PARAM_TOTAL_PIC = "totalpics";
	public static final String PARAM_PSEX = "psex";
	public static final String PARAM_SITE = "site";
	public static final String PARAM_COMPAT = "compat";
	public static final String PARAM_LITE = "lite";
	public static final String PARAM_TO_PIC = "topic";
	public static final String PARAM_TO_PICH = "topich";
	public static final String PARAM_LAST_DATE = "lastdate";
	public static final String PARAM_LAST_DATE_TEXT = "lastdatetext";
	
	
	/**
	 * These names continue the same scheme: lower-case words with no separators, e.g. "createdate"
	 * and "deviceid".
	 */
	public static final String PARAM_ANDROID = "android";
	public static final String PARAM_CAMPAIGN = "campaign";
	public static final String PARAM_GALLERY = "gallery";
	public static final String PARAM_CREATE_DATE = "createdate";
	public static final String PARAM_FROM_COUNTRY = "fromcountry";
	public static final String PARAM_TO_CITY = "tocity";
	public static final String PARAM_FROM_CITY = "fromcity";
	public static final String PARAM_STATE = "state";
	public static final String PARAM_DEVICE_ID = "deviceid";
	public static final String PARAM_DISTANCE = "distance";
	public static final String PARAM_REMAIL = "remail";
	public static final String PARAM_CPERSONALITY = "cpersonality";
	public static final String PARAM_CLIFESTYLE = "clifestyle";
	public static final String PARAM_CDATING = "cdating";
	/**
	 * Five generic names, "spare1" through "spare5", with no meaning assigned anywhere in this
	 * class.
	 */
	public static final String PARAM_SPARE_1 = "spare1";
	public static final String PARAM_SPARE_2 = "spare2";
	public static final String PARAM_SPARE_3 = "spare3";
	public static final String PARAM_SPARE_4 = "spare4";
	public static final String PARAM_SPARE_5 = "spare5";



	
	
	/*=============================================================
	* Server request strings
	* ============================================================*/
	//Request tags
	public static final String REQUEST_LOGIN = "loginm";
	/**
	 * Each REQUEST_ value names one server operation. Login and registration have numbered
	 * variants ("loginm", "loginmessphotm", "loginurlm", and "newm" through "newm4"), which are
	 * separate strings, so each one selects its own operation by its text alone.
	 */
	public static final String REQUEST_LOGIN2 = "loginmessphotm";
	public static final String REQUEST_LOGIN3 = "loginurlm";
	public static final String REQUEST_ADD_DEVICE = "adddevicem";
	public static final String REQUEST_REGISTER = "newm";
	public static final String REQUEST_REGISTER2 = "newm2";
	public static final String REQUEST_REGISTER3 = "newm3";
	public static final String REQUEST_REGISTER4 = "newm4";
	public static final String REQUEST_HIDE_PROFILE = "hideprofilem";
	public static final String REQUEST_GET_MEMBER = "getmemberm";
	public static final String REQUEST_DELETE_SINGLE_PHOTO = "delpicsingle";
	public static final String REQUEST_ADD_PHOTO = "addphotom";
	public static final String REQUEST_REMOVE_PHOTO = "removepicm";
	public static final String REQUEST_APPROVE_PHOTO_REQUEST = "approvephotom";
	public static final String REQUEST_EDIT_PROFILE = "editprofilem";
	public static final String REQUEST_EDIT_PARTNER = "editpartnerm";
	public static final String REQUEST_EDIT_DESCRIPTION = "editdescriptionm";
	public static final String REQUEST_SEND_PHOTO_REQUEST = "sendpicrq";
	public static final String REQUEST_EDIT_APPEARANCE = "editappearancem";
	public static final String REQUEST_MEET_REQUEST = "sendmeetrq";
	public static final String REQUEST_READ_MESSAGE = "readmessagem";
	public static final String REQUEST_EDIT_ABOUT = "editaboutm";
	public static final String REQUEST_COMPATIBILITY = "compat";
	public static final String REQUEST_SEND_POPULARITY = "boostm";
	public static final String REQUEST_EDIT_USER_MAIL = "edituseremailm";
	public static final String REQUEST_REMOVE_FROM_FAVORITES = "removefavm";
	public static final String REQUEST_ADD_TO_FAVORITES = "addfavm";
	public static final String REQUEST_GET_FAVORITES = "getfavm";
	public static final String REQUEST_SEARCH = "searchm";
	public static final String REQUEST_SEND_MESSAGE = "sendmessagem";
	public static final String REQUEST_EDIT_DATE = "editdatem";
	public static final String REQUEST_CANCEL_SUBSCRIPTION = "cancelsubm";
	public static final String REQUEST_APPROVE_MEET = "approvemeetm";
	public static final String REQUEST_NEW_SUBSCRIPTION = "newsubm";
	public static final String REQUEST_DELETE_SINGLE_MESSAGE = "deletemessagesinglem";
	public static final String REQUEST_SEARCH_PROFILE = "nicksearchm";
	public static final String REQUEST_CHANGE_MEGA_FLIRT = "changemegaflirtm";
	public static final String REQUEST_BLOCK_MEMBER = "blockmemberm";
	/**
	 * Most tags here end in "m", but this one does not, nor do "compat", "delpicsingle",
	 * "sendpicrq" and "sendmeetrq", so no common suffix can be assumed when building or checking a
	 * tag.
	 */
	public static final String REQUEST_UPDATE_LOCATION = "updateloc";
}
