package app.constant;

/**
 * Local broadcast actions. Senders and receivers of one group use different names for the same
 * action, so each group shares one value.
 */
public class AppBroadcastActions {
    public static final String ACTION_PREFIX = "com.zalnotia.meeu.";

    /** An area (country / province / city / district) was picked. */
    public static final String ACTION_AREA_SELECTED = ACTION_PREFIX + "action_area_selected";
    public static final String ACTION_SELECT_AREA = ACTION_AREA_SELECTED;
    public static final String AREA_SELECTED = ACTION_AREA_SELECTED;
    public static final String AREA_CHANGED = ACTION_AREA_SELECTED;
    public static final String AREA_UPDATED = ACTION_AREA_SELECTED;
    public static final String LOCATION_ACTION = ACTION_AREA_SELECTED;
    public static final String ACTION_REFRESH = ACTION_AREA_SELECTED;

    /** An industry and profession were picked. */
    public static final String ACTION_SELECT_PROFESSION = ACTION_PREFIX + "action_profession_selected";
    public static final String ACTION_INDUSTRY_SELECTED = ACTION_SELECT_PROFESSION;
    public static final String ACTION_PROFESSIONAL_SELECTED = ACTION_SELECT_PROFESSION;
    public static final String INDUSTRY_SELECTED = ACTION_SELECT_PROFESSION;
    public static final String USER_BASE_UPDATED = ACTION_SELECT_PROFESSION;
}
