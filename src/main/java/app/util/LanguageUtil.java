package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.R;

import java.util.Locale;

import app.home.match.ConfirmDialog;
import app.ui.widget.MessageDialog;

/**
 * App language, device facts for requests, and a few app-wide helpers.
 *
 * Language codes: 0 simplified Chinese, 1 traditional Chinese, 2 English (the order of
 * GetAreaRes.DataBean.getNameByLang and the request field languageType). The user's choice is kept
 * in PrefUtils under "LanguageType"; without one the device locale decides.
 */
public final class LanguageUtil {

    public static final int SIMPLIFIED_CHINESE = 0;
    public static final int TRADITIONAL_CHINESE = 1;
    public static final int ENGLISH = 2;

    public static final String PREF_LANGUAGE = "LanguageType";

    /**
     * Names shown in the language picker, indexed by language code.
     */
    public static final String[] LANGUAGE_NAMES = {"简体中文", "繁體中文", "English"};

    /**
     * Picked in showLanguageSetting and applied by update once confirmed.
     */
    public static int pendingLanguage = -1;

    public static int startedActivities;

    /**
     * Registered by MyApplication; counts started activities for isAppVisible.
     */
    public static final Application.ActivityLifecycleCallbacks VISIBILITY_TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { startedActivities++; }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { if (startedActivities > 0) startedActivities--; }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    };

    //===================      语言       ======================//

    /**
     * The current language code.
     */
    public static int getLanguageType() {
        Context context = MyApplication.getInstance();
        if (context != null) {
            int stored = PrefUtils.getInt(context, PREF_LANGUAGE, -1);
            if (stored >= SIMPLIFIED_CHINESE && stored <= ENGLISH) {
                return stored;
            }
        }
        return languageOf(deviceLocale(context));
    }

    public static int getLanguage() {
        return getLanguageType();
    }

    public static int getLanguageCode() {
        return getLanguageType();
    }

    public static int currentLanguage() {
        return getLanguageType();
    }

    public static int languageOf(Locale locale) {
        if (!"zh".equals(locale.getLanguage())) {
            return "en".equals(locale.getLanguage()) ? ENGLISH : SIMPLIFIED_CHINESE;
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return TRADITIONAL_CHINESE;
        }
        return SIMPLIFIED_CHINESE;
    }

    public static Locale localeOf(int language) {
        switch (language) {
            case TRADITIONAL_CHINESE:
                return Locale.TRADITIONAL_CHINESE;
            case ENGLISH:
                return Locale.ENGLISH;
            default:
                return Locale.SIMPLIFIED_CHINESE;
        }
    }

    private static Locale deviceLocale(Context context) {
        if (context != null) {
            Configuration configuration = Resources.getSystem().getConfiguration();
            if (!configuration.getLocales().isEmpty()) {
                return configuration.getLocales().get(0);
            }
        }
        return Locale.getDefault();
    }

    /**
     * Lists the languages with the current one checked. Picking another asks for confirmation
     * (ConfirmDialog), whose confirm button applies it through update.
     */
    public static void showLanguageSetting(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(LANGUAGE_NAMES, getLanguageType(), (dialog, which) -> {
                    dialog.dismiss();
                    if (which != getLanguageType()) {
                        pendingLanguage = which;
                        new ConfirmDialog(activity).show();
                    }
                })
                .show();
    }

    /**
     * Applies the language: with followSystem the stored choice is dropped and the device locale
     * decides again, otherwise the language picked in showLanguageSetting is stored. The app's
     * resources switch to it and an activity context is recreated to show it.
     */
    public static void update(Context context, boolean followSystem) {
        Context app = context.getApplicationContext();
        if (followSystem) {
            PrefUtils.getPrefs(app).edit().remove(PREF_LANGUAGE).commit();
        } else if (pendingLanguage >= SIMPLIFIED_CHINESE) {
            PrefUtils.putInt(app, PREF_LANGUAGE, pendingLanguage);
        }
        pendingLanguage = -1;
        Locale locale = localeOf(getLanguageType());
        applyLocale(app.getResources(), locale);
        if (context instanceof Activity) {
            applyLocale(context.getResources(), locale);
            ((Activity) context).recreate();
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    //===================      设备       ======================//

    public static String getAndroidId() {
        Context context = MyApplication.getInstance();
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device id, or "" when the phone-state permission is missing or there is none.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei() {
        Context context = MyApplication.getInstance();
        if (context == null) return "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * "WIFI", "MOBILE", another transport name, or "NONE" without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        if (context == null) return "NONE";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "NONE";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "MOBILE";
            return info.getTypeName();
        } catch (RuntimeException e) {
            return "NONE";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    //===================      其他       ======================//

    /**
     * Hides the soft keyboard of an activity context.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        KeyboardUtils.hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * At least one activity of the app is started.
     */
    public static boolean isAppVisible() {
        return startedActivities > 0;
    }

    /**
     * Opens the system notification settings of this app (its details page before API 26).
     */
    public static void openSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Tells the user a permission was refused.
     */
    public static void onPermissionDenied(Activity activity) {
        MessageDialog.showMessage(activity, R.string.permission_failed_tips);
    }
}
