/*
 * Robolectric tests of the groups list fragment. Each test signs a user in with `member()`, opens
 * `groupsPage()`, and reads rows through `row()` and `text()`. Joining is started by clicking a
 * row's `md_container`. The tests wait for the adapter's `joined` flag and then check membership
 * on the server. The last test shows the other path: when a profile item is missing, the click
 * opens that item's picker, and finishing the location picker completes the join.
 */
package app.team;

import static app.team.TeamTestSupport.WOMAN;
import static app.team.TeamTestSupport.groupsPage;
import static app.team.TeamTestSupport.member;
import static app.team.TeamTestSupport.row;
import static app.team.TeamTestSupport.text;
import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.group.team.UserGroup;
import com.zalnotia.meeu.network.bean.user.AddUserPermanentReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.FileUtils;
import standin.backend.BackendServer;

/** Browsing the groups and joining one, filling a missing profile item first. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // A new server from `freshStart` for every test; `member` and the direct API calls below
        // act on it.
        server = freshStart();
    }

    @Test
    public void groupsPageListsTheUsersGroupsAsChats() {
        // The seed woman already belongs to three groups, so the page lists three joined rows.
        member(server, WOMAN, 2);
        UserGroupListFragment page = groupsPage();
        assertEquals(3, page.adapter.getItemCount());
        assertEquals("北京市同城单身群", text(row(page.recyclerView, 0), R.id.md_name));
        // Joined groups are chat rows: no join button, no unread count yet.
        assertEquals(R.layout.item_dating_user_nim_group, page.adapter.getItemViewType(0));
        // `text` returns null for a view that is not visible. So null here means the unread badge
        // is hidden, not that it holds an empty string.
        assertEquals(null, text(row(page.recyclerView, 0), R.id.md_count_unread));
    }

    @Test
    public void joiningAGroupMakesTheUserAMember() {
        // A new user with no place stored. The test stores a permanent place through the API
        // directly, so the first group listed is that place's city group.
        long me = member(server, "13700137001", 1);
        AddUserPermanentReq req = new AddUserPermanentReq();
        req.permanentProvinceId = 440000;
        req.permanentCityId = 440100;
        req.permanentDistrictId = 440106;
        // `blockingFirst` waits for the response, so the place is saved before `groupsPage` asks
        // for the list.
        assertTrue(RetrofitManager.getInstance().api().addUserPermanent(req).blockingFirst().success);

        UserGroupListFragment page = groupsPage();
        assertEquals("广州市同城单身群", text(row(page.recyclerView, 0), R.id.md_name));
        // The click goes to the row's `md_container`, not the row itself. That is what the join is
        // bound to here.
        row(page.recyclerView, 0).findViewById(R.id.md_container).performClick();
        // The `joined` flag turns true once the join has gone through. The server is then checked
        // for this user's id among the group's members.
        waitUntil(() -> page.adapter.getData().get(0).joined);
        UserGroup group = page.adapter.getData().get(0);
        assertTrue(server.teamMembers(group.wyyTid).contains(me));
        // More than one member shows the user was added to an existing group that already had
        // members.
        assertTrue(server.teamMembers(group.wyyTid).size() > 1);
    }

    @Test
    public void joiningWithAMissingItemOpensItsPickerFirst() {
        // This new user has no place, school or hometown stored. The first row is not joined, and
        // each row's click asks for its own missing item.
        member(server, "13700137002", 1);
        FileUtils.copyDatabase("Area.db"); // as the login screen leaves it
        UserGroupListFragment page = groupsPage();
        assertFalse(page.adapter.getData().get(0).joined);

        row(page.recyclerView, 1).findViewById(R.id.md_container).performClick();
        // Row 1 opens the school picker instead of joining.
        assertEquals(SchoolSelectActivity.class.getName(), nextScreen(page.getActivity()).getComponent().getClassName());
        row(page.recyclerView, 2).findViewById(R.id.md_container).performClick();
        Intent hometown = nextScreen(page.getActivity());
        // Row 2 also asks for a place, under request code 4098. Row 0, below, uses 4097, so the
        // two place pickers are told apart by their codes.
        assertEquals(4098, hometown.getIntExtra("ExtraRequestCode", 0));
        row(page.recyclerView, 0).findViewById(R.id.md_container).performClick();
        Intent permanent = nextScreen(page.getActivity());
        assertEquals(SelectLocationActivity.class.getName(), permanent.getComponent().getClassName());
        assertEquals(261, permanent.getIntExtra("ExtraAccess", 0));
        assertEquals(4097, permanent.getIntExtra("ExtraRequestCode", 0));

        // The place is filled in (the phone's location), and the group is joined.
        SelectLocationActivity picker = open(SelectLocationActivity.class, permanent);
        // Confirm is clicked only after the picker has set its `locating` flag.
        waitUntil(() -> picker.locating);
        picker.confirmButton.performClick();
        // After confirm, `tv_right` is clicked. The page's first row then turns joined, showing
        // the picker's result reached the page and finished the join.
        picker.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> page.adapter.getData().get(0).joined);
        assertEquals("广州市同城单身群", text(row(page.recyclerView, 0), R.id.md_name));
    }
}
