package app.config;

/** Sex codes and A/B experiment group names. */
public class ExperimentGroups {
    public static final Integer SEX_MALE = 1;
    public static final Integer SEX_FEMALE = 2;
    public static final Integer SEX_MAN = SEX_MALE;
    public static final Integer SEX_WOMEN = SEX_FEMALE;
    public static final Integer FEMALE = SEX_FEMALE;

    public static final String GROUP_A = "A";
    public static final String GROUP_B = "B";
    public static final String VARIANT_A = "A";
    public static final String VARIANT_B = "B";
    /** Group of the income display experiment this build is in. */
    public static String currentGroup = GROUP_A;
}
