/*
 * Exercises the pickers for area, school, industry with profession, and age. Each picker is
 * started the way a caller would, through its static start method on a throwaway Activity. Results
 * come back by two routes. The area and school pickers set an activity result, and with some
 * access values they also save the pick on the server. The experience-area and industry pickers
 * send local broadcasts, which a receiver registered by broadcasts() collects and tearDown
 * removes. Multi-screen picks are driven by opening each next intent by hand, tapping rows found
 * by their text, and idling the main looper so that clicks and finishes have run.
 */
package com.zalnotia.meeu.group.dataoption;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalnotia.meeu.common.view.wheelview.CityWheelView;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.School;
import com.zalnotia.meeu.network.bean.base.GetAreaRes;
import com.zalnotia.meeu.network.bean.base.GetProfessionalRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.constant.AppBroadcastActions;
import app.dataoption.listener.AreaListFragment;
import app.dataoption.listener.AgePickerDialog;
import app.login.LoginAreaDataTask;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** The area, school, industry and profession pickers hand the pick back to their caller. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private BackendServer server;
    private Application app;
    private long userId;
    /**
     * Kept so tearDown can unregister it; each test calls broadcasts at most once.
     */
    private BroadcastReceiver receiver;

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
        // The tests read this user's saved areas and school back from the server.
        userId = signedIn(server, "13900139001", 2);
    }

    /** The intent a caller's start method sends. */
    private static Intent startedBy(Consumer<Activity> start) {
        // A bare Activity serves as the caller, and nextScreen returns the intent its start method
        // fired.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return nextScreen(caller);
    }

    /** Whether a row shows exactly that text in one of its views. */
    private static boolean shows(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case. The exact comparison below
        // therefore rejects a row that merely contains the text inside a longer name.
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(v -> text.equals(((TextView) v).getText().toString()));
    }

    /** The row at a position once the list holds rows. */
    private static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scrolling and then idling the looper lets layout bind the holder, so rows beyond the
        // first screen can be read too.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row showing text once the list holds it. */
    private static void tapRow(RecyclerView list, String text) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Rows are visited in order and the first exact match is clicked. Idling afterwards lets
        // the click's effects, such as starting the next screen or finishing, happen before
        // return.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (shows(row, text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the missing text when no row shows it.
        throw new AssertionError("no row " + text);
    }

    /** What the caller's receiver of that action hears. */
    private List<Intent> broadcasts(String action) {
        List<Intent> got = new ArrayList<>();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        // Registered on the local manager the pickers send through. Tests wait on the list's size
        // instead of reading it right after a tap.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(action));
        return got;
    }

    @After
    public void tearDown() {
        if (receiver != null) LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    private static String name(Intent result, String key) {
        // Returns null when the key is absent, so a missing level reads as null.
        GetAreaRes.DataBean area = (GetAreaRes.DataBean) result.getSerializableExtra(key);
        return area == null ? null : area.name;
    }

    /** The area picker as the caller opens it, with Area.db copied as the login screen leaves it. */
    private SelectLocationActivity areaPicker(int access, int requestCode) {
        // Run directly with a null argument, so the area database is in place before the picker
        // queries it.
        new LoginAreaDataTask(null).run();
        return open(SelectLocationActivity.class,
                startedBy(caller -> SelectLocationActivity.start(caller, access, requestCode, "")));
    }

    /** Province → city → district through the three screens. */
    private void pickDistrict(SelectLocationActivity picker, String province, String city, String district) {
        // Each tap starts the next screen. The test opens it by hand from nextScreen, because
        // Robolectric records started activities without launching them.
        tapRow(picker.findViewById(R.id.rv_location), province);
        SelectCityActivity cities = open(SelectCityActivity.class, nextScreen(picker));
        tapRow(cities.findViewById(R.id.ls_city), city);
        SelectDistrictsActivity districts = open(SelectDistrictsActivity.class, nextScreen(cities));
        tapRow(districts.findViewById(R.id.ls_city), district);
        // Picking the district finishes both the district and the city screens, leaving the first
        // picker to show the pick.
        waitUntil(() -> districts.isFinishing() && cities.isFinishing());
    }

    @Test
    public void permanentAreaPickedDownToTheDistrictIsSavedOnTheServer() {
        SelectLocationActivity picker = areaPicker(260, 4097);
        // China's provinces only, from the first
        assertTrue(shows(row(picker.findViewById(R.id.rv_location), 0), "北京市"));
        pickDistrict(picker, "广东省", "广州市", "天河区");
        assertEquals("Guangdong，Guangzhou，Tianhe", picker.selectedAreaText.getText().toString());

        // tv_right saves the pick. For this access value, the permanent area goes to the server
        // with its district id and city, and the result carries the district bean.
        picker.findViewById(R.id.tv_right).performClick();
        waitUntil(picker::isFinishing);
        JsonObject permanent = server.user(userId).getAsJsonObject("permanent");
        assertEquals(440106, permanent.get("districtId").getAsInt());
        assertEquals("广州市", permanent.get("city").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("天河区", name(shadowOf(picker).getResultIntent(), "ExtraAreaDistricts"));
    }

    @Test
    public void hometownNeedsACompletePickBeforeItIsSaved() {
        SelectLocationActivity picker = areaPicker(261, 4098);
        // Saving before any pick only shows the hometown-empty toast and sends no save call.
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals(app.getString(R.string.location_hometown_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("user/meeu/app/user/addUserHometown"));

        pickDistrict(picker, "北京市", "北京市", "海淀区");
        picker.findViewById(R.id.tv_right).performClick();
        waitUntil(picker::isFinishing);
        // A complete pick is saved as the hometown with its district id.
        assertEquals(110108, server.user(userId).getAsJsonObject("hometown").get("districtId").getAsInt());
    }

    @Test
    public void requirementAreaOffersNoLimitAndReturnsThePickWithoutSaving() {
        // With access 257 the pick is returned without saving. The province list starts with a
        // no-limit row whose bean has id 0, and tapping it finishes at once.
        SelectLocationActivity any = areaPicker(257, 4098);
        tapRow(any.findViewById(R.id.rv_location), "不限");
        assertTrue(any.isFinishing());
        GetAreaRes.DataBean unlimited = (GetAreaRes.DataBean) shadowOf(any).getResultIntent().getSerializableExtra("ExtraAreaProvince");
        assertEquals(0, (int) unlimited.id);

        // Without district choice the city is the last level; its list starts with "不限" too.
        SelectLocationActivity picker = areaPicker(257, 4098);
        tapRow(picker.findViewById(R.id.rv_location), "广东省");
        SelectCityActivity cities = open(SelectCityActivity.class, nextScreen(picker));
        assertEquals("不限", ((GetAreaRes.DataBean) cities.dataList.get(0)).name);
        tapRow(cities.findViewById(R.id.ls_city), "深圳市");
        waitUntil(picker::isFinishing);
        // The result holds province and city only.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("广东省", name(result, "ExtraAreaProvince"));
        assertEquals("深圳市", name(result, "ExtraAreaCity"));
        assertNull(result.getSerializableExtra("ExtraAreaDistricts"));
        assertFalse(server.calls().contains("user/meeu/app/user/addUserHometown"));
    }

    @Test
    public void locatedAreaIsTakenWithOneTap() {
        SelectLocationActivity picker = areaPicker(257, 4097);
        // Waits for the lookup to finish, after which locateText shows the located province, city
        // and district.
        waitUntil(() -> picker.locating);
        assertEquals("广东省，广州市，天河区", picker.locateText.getText().toString());
        // confirmButton takes the located area as the result without going through the lists.
        picker.confirmButton.performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("广州市", name(result, "ExtraAreaCity"));
        assertEquals("天河区", name(result, "ExtraAreaDistricts"));
    }

    @Test
    public void withoutALocationTheLocateRowOffersToLocateAgain() {
        // An empty province property makes the lookup fail. It is cleared right after the failure
        // so that the retry below finds a location.
        System.setProperty("app.location.province", "");
        SelectLocationActivity picker = areaPicker(257, 4097);
        waitUntil(() -> "定位失败".contentEquals(picker.locateText.getText()));
        System.clearProperty("app.location.province");
        picker.confirmButton.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("确定|关闭", ((TextView) prompt.findViewById(R.id.positiveButton)).getText() + "|"
                + ((TextView) prompt.findViewById(R.id.negativeButton)).getText());
        // 关闭 only closes
        prompt.findViewById(R.id.negativeButton).performClick();
        // Idling one second lets the dialog's dismissal complete before isShowing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(prompt.isShowing());
        // Closing leaves the failure text in place.
        assertEquals("定位失败", picker.locateText.getText().toString());
        // 确定 asks for the location again, and this time it is found
        picker.confirmButton.performClick();
        // With the property cleared, confirming the prompt repeats the lookup, and this time it
        // succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> picker.locating);
        assertEquals("广东省，广州市，天河区", picker.locateText.getText().toString());
    }

    /** The list of the LargeAreaActivity tab of that type (0 provinces, 1 countries). */
    private static RecyclerView areaList(LargeAreaActivity large, int type) {
        // A one-element array lets the lambda hold the found fragment; if several match, the last
        // one wins.
        AreaListFragment[] tab = new AreaListFragment[1];
        waitUntil(() -> {
            for (Fragment f : large.getSupportFragmentManager().getFragments()) {
                if (f instanceof AreaListFragment && ((AreaListFragment) f).type == type) tab[0] = (AreaListFragment) f;
            }
            // Also waits for the fragment's recyclerView, which exists only once its view has been
            // built.
            return tab[0] != null && tab[0].recyclerView != null;
        });
        return tab[0].recyclerView;
    }

    @Test
    public void experienceAreaIsBroadcastFromProvinceAndCity() {
        // This flow reports on ACTION_REFRESH, while the overseas test listens on
        // ACTION_AREA_SELECTED.
        List<Intent> picks = broadcasts(AppBroadcastActions.ACTION_REFRESH);
        LargeAreaActivity large = open(LargeAreaActivity.class, startedBy(LargeAreaActivity::start));
        assertTrue(shows(row(areaList(large, 0), 0), "北京市"));
        tapRow(areaList(large, 0), "湖北省");
        Intent smallIntent = nextScreen(large);
        SmallAreaActivity small = open(SmallAreaActivity.class, smallIntent);
        tapRow(small.areaRecycler, "武汉市");
        // One broadcast carries country, province and city. The country is filled in even though
        // only the province and city were tapped.
        waitUntil(() -> picks.size() == 1);
        assertEquals("中国", ((GetAreaRes.DataBean) picks.get(0).getSerializableExtra("Country")).name);
        assertEquals("湖北省", ((GetAreaRes.DataBean) picks.get(0).getSerializableExtra("Province")).name);
        assertEquals("武汉市", ((GetAreaRes.DataBean) picks.get(0).getSerializableExtra("City")).name);
        // The small screen's result is fed back by hand with request code 1, because Robolectric
        // does not return it. The large picker then finishes.
        large.onActivityResult(1, shadowOf(small).getResultCode(), null);
        assertTrue(large.isFinishing());
    }

    @Test
    public void overseasCountryWithoutRegionsIsBroadcastAtOnce() {
        List<Intent> picks = broadcasts(AppBroadcastActions.ACTION_AREA_SELECTED);
        LargeAreaActivity large = open(LargeAreaActivity.class, startedBy(LargeAreaActivity::start));
        // Tab 1 is the country list.
        large.viewPager.setCurrentItem(1);
        tapRow(areaList(large, 1), "日本");
        // A country without regions is broadcast straight away with no province, and the picker
        // closes without a second screen.
        waitUntil(() -> picks.size() == 1);
        assertEquals("日本", ((GetAreaRes.DataBean) picks.get(0).getSerializableExtra("Country")).name);
        assertNull(picks.get(0).getSerializableExtra("Province"));
        assertTrue(large.isFinishing());
    }

    @Test
    public void schoolFoundBySearchIsSavedAndReturned() {
        SchoolSelectActivity picker = open(SchoolSelectActivity.class,
                startedBy(caller -> SchoolSelectActivity.startForResult(caller, 1002)));
        // Search needs the school data loaded, which the SchoolDataReady preference marks.
        waitUntil(() -> PrefUtils.getBoolean3(app, "SchoolDataReady"));
        EditText input = picker.searchInput;
        input.setText("浙大");
        // Tapping a search result copies its name into the input.
        tapRow(picker.recyclerView, "浙江大学");
        assertEquals("浙江大学", input.getText().toString());

        // Confirm saves the school id and name on the server and returns the School bean.
        picker.confirmView.performClick();
        waitUntil(picker::isFinishing);
        assertEquals(10335, server.user(userId).get("schoolId").getAsInt());
        assertEquals("浙江大学", server.user(userId).get("schoolName").getAsString());
        assertEquals("浙江大学", ((School) shadowOf(picker).getResultIntent().getSerializableExtra("SelectSchool")).schoolName);
    }

    @Test
    public void schoolSearchWithoutMatchShowsNothingToSave() {
        SchoolSelectActivity picker = open(SchoolSelectActivity.class,
                startedBy(caller -> SchoolSelectActivity.startForResult(caller, 1001)));
        picker.searchInput.setText("哈佛");
        // BaseQuickAdapter counts its empty view as one item when the data is empty. One item with
        // empty data therefore means no school matched.
        waitUntil(() -> picker.adapter.getItemCount() == 1);
        assertTrue(picker.adapter.getData().isEmpty());
        // Confirming with nothing picked shows a toast and sends no save call.
        picker.confirmView.performClick();
        assertEquals(app.getString(R.string.please_select_the_school), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("user/meeu/app/user/addUserSchool"));
    }

    @Test
    public void industryThenProfessionIsBroadcast() {
        // Industry and profession arrive together in one INDUSTRY_SELECTED broadcast.
        List<Intent> picks = broadcasts(AppBroadcastActions.INDUSTRY_SELECTED);
        IndustryActivity industries = open(IndustryActivity.class, startedBy(IndustryActivity::start));
        tapRow(industries.recyclerView, "金融");
        ProfessionalActivity professions = open(ProfessionalActivity.class, nextScreen(industries));
        tapRow(professions.recyclerView, "会计");
        waitUntil(() -> picks.size() == 1);
        assertEquals("金融", ((GetProfessionalRes.DataBean) picks.get(0).getSerializableExtra("Industry")).name);
        assertEquals("会计", ((GetProfessionalRes.DataBean) picks.get(0).getSerializableExtra("Professional")).name);
        // The profession screen's result is fed back by hand, and the industry screen then
        // finishes.
        industries.onActivityResult(1, shadowOf(professions).getResultCode(), null);
        assertTrue(industries.isFinishing());
    }

    @Test
    public void industryWithoutProfessionsIsBroadcastAtOnce() {
        // An industry without professions skips the second screen. It uses
        // ACTION_PROFESSIONAL_SELECTED and carries no Professional extra.
        List<Intent> picks = broadcasts(AppBroadcastActions.ACTION_PROFESSIONAL_SELECTED);
        IndustryActivity industries = open(IndustryActivity.class, startedBy(IndustryActivity::start));
        tapRow(industries.recyclerView, "其他");
        waitUntil(() -> picks.size() == 1);
        assertEquals("其他", ((GetProfessionalRes.DataBean) picks.get(0).getSerializableExtra("Industry")).name);
        assertNull(picks.get(0).getSerializableExtra("Professional"));
        assertTrue(industries.isFinishing());
    }

    /** Drags a wheel by dy pixels and lets it come to rest. */
    private static void drag(CityWheelView wheel, int dy) {
        // The gesture goes down at the centre, makes ten moves a tenth of dy apart every 50 ms,
        // and goes up at 600 ms at the full offset. For example, dy -150 moves 15 px upward per
        // step.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds of idling let the wheel's scroll settle on a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void ageWheelOffersMaximaFromTheMinimumTheUserScrolledTo() {
        // The listener writes the confirmed pair here. The dialog opens at 25 and 30.
        int[] picked = new int[2];
        AgePickerDialog dialog = new AgePickerDialog(Robolectric.buildActivity(Activity.class).setup().get(),
                (min, max) -> {
                    picked[0] = min;
                    picked[1] = max;
                }, 25, 30);
        dialog.show();
        // Idling runs the layout, so the size checks below see real heights.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker fills the screen, each row tall enough for its number.
        assertTrue(dialog.getWindow().getDecorView().getHeight() >= app.getResources().getDisplayMetrics().heightPixels);
        TextView age = (TextView) ((android.view.ViewGroup) dialog.minAgeWheel.getChildAt(0)).getChildAt(0);
        assertTrue(age.getHeight() - age.getPaddingTop() - age.getPaddingBottom() >= age.getTextSize());
        // A 150 px upward drag moves the minimum past 25.
        drag(dialog.minAgeWheel, -150);
        // A short drag of the max wheel after the minimum has changed checks that its rows were
        // rebuilt from the new minimum.
        drag(dialog.maxAgeWheel, -40);
        dialog.confirmButton.performClick();
        assertTrue(picked[0] > 25);
        // The row under "不限" is the new minimum itself.
        assertEquals(picked[0], picked[1]);
    }
}
