/*
 * Robolectric tests of a group's settings screen and its member list. `settingsOfFirstGroup` signs
 * in the seed woman, opens the Beijing group chat from the groups page, then opens settings from
 * the chat's title button. It waits for the member grid to fill and keeps the page in a field for
 * the mute check. `membersOfFirstGroup` goes on from there to the full member list. The list tests
 * count calls to the member-list endpoint against the list's `request.pageNo` to show paging has
 * settled before acting.
 */
package app.team;

import static app.team.TeamTestSupport.WOMAN;
import static app.team.TeamTestSupport.groupsPage;
import static app.team.TeamTestSupport.member;
import static app.team.TeamTestSupport.open;
import static app.team.TeamTestSupport.row;
import static app.team.TeamTestSupport.text;
import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.team.GroupUser;
import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.zalnotia.meeu.group.team.TeamSettingActivity;
import com.zalnotia.meeu.group.team.TeamUserListActivity;
import com.zalnotia.meeu.network.bean.user.AddUserPermanentReq;
import com.zalnotia.meeu.network.bean.user.GetUserNeedPerfectItemReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConstants;
import standin.backend.BackendServer;

/** A group's settings (members, mute) and its member list. */
@RunWith(RobolectricTestRunner.class)
public class TeamSettingTest {
    /**
     * The endpoint path counted in `server.calls()` to track member-list page requests.
     */
    private static final String MEMBERS = "dating/meeu/app/dating/getGroupUserList";

    private BackendServer server;
    /**
     * Kept so that the mute test can look at the groups page after changing the setting.
     */
    private UserGroupListFragment page;

    @Before
    public void setUp() {
        server = freshStart();
    }

    /** The settings of the first group (Beijing city) of the seed woman, from its chat's title bar. */
    private TeamSettingActivity settingsOfFirstGroup() {
        member(server, WOMAN, 2);
        page = groupsPage();
        row(page.recyclerView, 0).performClick();
        TeamChatActivity chat = open(TeamChatActivity.class, nextScreen(page.getActivity()));
        chat.settingButton.performClick();
        TeamSettingActivity settings = open(TeamSettingActivity.class, nextScreen(chat));
        // Settings fill the member grid from a request, so the helper returns only once it has
        // items.
        waitUntil(() -> settings.memberAdapter.getItemCount() > 0);
        return settings;
    }

    @Test
    public void settingsShowTheGroupAndStoreMute() {
        TeamSettingActivity settings = settingsOfFirstGroup();
        // The seed Beijing group has seven members, which both the header text and the grid show.
        assertEquals("群成员共7人", settings.groupTypeView.getText().toString());
        assertEquals(7, settings.memberAdapter.getItemCount());

        // The switch stores mute on the server, and the page, reloaded, shows the mute icon on the
        // group's row.
        settings.muteSwitch.performClick();
        // Stored: the groups page, reloaded, shows the group muted.
        waitUntil(() -> row(page.recyclerView, 0).findViewById(R.id.iv_mute_tip).getVisibility() == View.VISIBLE);
        assertTrue(settings.muteSwitch.isChecked());
    }

    private TeamUserListActivity membersOfFirstGroup() {
        TeamSettingActivity settings = settingsOfFirstGroup();
        settings.findViewById(R.id.tv_all_member).performClick();
        TeamUserListActivity list = open(TeamUserListActivity.class, nextScreen(settings));
        waitUntil(() -> list.adapter.getItemCount() > 0);
        return list;
    }

    @Test
    public void memberListShowsTheOtherSexAndExpandsToTheSame() {
        TeamUserListActivity list = membersOfFirstGroup();
        // Three men, then the row that expands the other women of the group.
        assertEquals(4, list.adapter.getData().size());
        // The list starts with the opposite sex of the signed-in woman.
        assertEquals("男", text(row(list.userList, 0), R.id.tv_sex));
        assertEquals(GroupUser.TYPE_SAME_SEX_ACTION, list.adapter.getItemViewType(3));
        // Shown whole, the list may ask for a next page: that request is sent before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> server.calls().stream().filter(MEMBERS::equals).count() == list.request.pageNo);

        // Expanding adds the group's three other women after the three men (4 to 7). The same tap
        // again collapses back to 4.
        row(list.userList, 3).findViewById(R.id.tv_request_user).performClick();
        waitUntil(() -> list.adapter.getData().size() == 7);
        assertEquals("女", text(row(list.userList, 6), R.id.tv_sex));
        row(list.userList, 3).findViewById(R.id.tv_request_user).performClick();
        assertEquals(4, list.adapter.getData().size());
        row(list.userList, 0);
        // `row` lays the list out again, so once it is collapsed no view is left at position 6.
        assertEquals(null, list.userList.getLayoutManager().findViewByPosition(6));
    }

    @Test
    public void memberListLoadsTheNextPageAtItsEnd() {
        // 31 more men join the Beijing city group: 34 men, 30 a page.
        for (int i = 0; i < 31; i++) {
            // Each new man is made the signed-in user through `AppConstants`, so the two requests
            // below are sent as him.
            long id = server.createUser(String.valueOf(13600000000L + i), 1, null);
            AppConstants.userId = id;
            AppConstants.token = server.tokenOf(id);
            AddUserPermanentReq place = new AddUserPermanentReq();
            place.permanentProvinceId = 110000;
            place.permanentCityId = 110100;
            place.permanentDistrictId = 110105;
            // He gets the same permanent place as the seed users' Beijing group.
            RetrofitManager.getInstance().api().addUserPermanent(place).blockingFirst();
            GetUserNeedPerfectItemReq join = new GetUserNeedPerfectItemReq();
            join.type = "A";
            // A type "A" request is sent as each new man, the step the test relies on to put him
            // in the Beijing city group.
            RetrofitManager.getInstance().api().getUserNeedPerfectItem(join).blockingFirst();
        }
        TeamUserListActivity list = membersOfFirstGroup();
        // With 34 men and 30 to a page, the first load holds 30 rows.
        assertEquals(30, list.adapter.getData().size());
        // Scrolled to the end, the next page comes, then the row that expands the women.
        list.userList.scrollToPosition(30);
        // Laying out at position 30 brings the list to its end, which makes it request the next
        // page.
        row(list.userList, 30);
        // The second page adds the last 4 men and then the expand row: 30 + 4 + 1 = 35.
        waitUntil(() -> list.adapter.getData().size() == 35);
        assertEquals(GroupUser.TYPE_SAME_SEX_ACTION, list.adapter.getItemViewType(34));
    }
}
