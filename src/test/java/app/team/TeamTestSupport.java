package app.team;

import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotia.meeu.group.mainframe.MainFrameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.nim.NimChatHelper;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** What the group tests share: switching the signed-in member, the groups page, rows of a list. */
final class TeamTestSupport {
    /** Seed users: 100001 (woman) and 100009 (man) are both in the Beijing city group, 100001's first row. */
    static final String WOMAN = "13900000001";
    static final String MAN = "13800000001";

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private TeamTestSupport() {
    }

    /** Opens a screen as the system would, remembered so that member() can close it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Signs a (certified) user in, IM included, as a fresh login leaves it; the screens of the one
     * before are closed (the other member is on another phone).
     */
    static long member(BackendServer server, String tel, int sex) {
        for (ActivityController<?> screen : screens) {
            if (screen.get().getApplication() == RuntimeEnvironment.getApplication()) screen.pause().stop().destroy();
        }
        screens.clear();
        NimChatHelper.logoutNim();
        long id = signedIn(server, tel, sex);
        PrefUtils.getPrefs(RuntimeEnvironment.getApplication()).edit().putInt("RPStatus", 1)
                .putString("UserName", "Amy").commit(); // signedIn names every user Amy
        NimChatHelper.loginNim(RuntimeEnvironment.getApplication());
        return id;
    }

    /** The main frame on its groups tab, once the list has come. */
    static UserGroupListFragment groupsPage() {
        MainFrameActivity main = open(MainFrameActivity.class,
                MainFrameActivity.buildTabIntent(RuntimeEnvironment.getApplication(), MainFrameActivity.TAB_GROUPS));
        waitUntil(() -> main.homeFragment.chatFragment != null && main.homeFragment.chatFragment.adapter.getItemCount() > 0);
        return main.homeFragment.chatFragment;
    }

    /** Row i of a list, laid out as on a phone screen. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
