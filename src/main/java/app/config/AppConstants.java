package app.config;

/**
 * Signed-in user's state and app-wide constants. LoginManager writes userId, token and sex; every
 * screen reads them from here.
 */
public class AppConstants {
    /** Signed-in user id; 0 when nobody is signed in. */
    public static long userId;
    public static String token;
    /** Signed-in user's sex code (see ExperimentGroups.SEX_MALE / SEX_FEMALE). */
    public static Integer sex;
    /** Set while a user is signed in; RPCertActivity shows its skip button when it is null. */
    public static Object currentUser;

    /** Customer-service account: its messages are not counted as waiting for a reply. */
    public static final long SERVICE_USER_ID = 10000L;
    /** Official account whose home page the private-message notice opens. */
    public static final Long OFFICIAL_USER_ID = 10001L;
    /** Sender id of system tips inside group chats. */
    public static final Long SYSTEM_ACCOUNT = 10002L;
    /** Message summaries from this account are left out of the message list. */
    public static final long EXCLUDED_USER_ID = SERVICE_USER_ID;
    public static final Integer MALE = ExperimentGroups.SEX_MALE;
    public static final Integer DEFAULT_SEX = 0;

    /** A/B variant and experiment keys this build runs with. */
    public static String variant = ExperimentGroups.VARIANT_A;
    public static String incomeGroup = ExperimentGroups.GROUP_A;
    public static String EXPERIMENT_KEY = ExperimentGroups.GROUP_A;
}
