package com.zalnotia.meeu.group.me;

import static app.dating.chat.Phones.texts;
import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.signedIn;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.network.bean.user.GetPrivilegeExplainRes;
import com.zalnotia.meeu.network.bean.user.GetUserPrivilegeListRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dao.relation.UserConfigDao;
import app.dating.chat.VipPrivileges;
import app.nim.NimChatHelper;
import app.profile.edit.PayResultHandler;
import app.util.DateUtils;
import standin.backend.BackendServer;
import standin.backend.TestPayments;

/** My privileges, choosing a plan, paying (unpaid here; paid only by test code), the VIP cache. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    private BackendServer server;
    private Application app;
    private long me;

    @Before
    public void setUp() {
        server = freshStart();
        app = RuntimeEnvironment.getApplication();
        me = signedIn(server, "13900139021", 1);
        // The payment page's loading animation runs until it closes: frames only as the tests advance the clock.
        ShadowChoreographer.setPaused(true);
    }

    /** My privileges → buy → the 30-day plan chosen in the purchase dialog, as it hands it to the payment. */
    private Intent choosePlan() {
        PrivilegeActivity privileges = open(PrivilegeActivity.class, new Intent(app, PrivilegeActivity.class));
        RecyclerView benefits = privileges.findViewById(R.id.rvPrivileges);
        waitUntil(() -> benefits.getAdapter().getItemCount() > 0);
        assertEquals(app.getString(R.string.is_free_vip), ((TextView) privileges.findViewById(R.id.tvExpire)).getText().toString());
        assertEquals(7, benefits.getAdapter().getItemCount());
        // a benefit row shows its title and its text, nothing of the plan cards
        benefits.measure(0, 0);
        benefits.layout(0, 0, 1080, 2000);
        GetPrivilegeExplainRes.DataBean first = privileges.adapter.getData().get(0);
        assertEquals(first.title + "|" + first.content + "|", texts(benefits.findViewHolderForAdapterPosition(0).itemView));
        privileges.findViewById(R.id.tvBuyButton).performClick();
        Intent dialogIntent = nextScreen(privileges);
        assertEquals("我的特权", dialogIntent.getStringExtra("Access"));
        PurchaseVipDialogActivity dialog = open(PurchaseVipDialogActivity.class, dialogIntent);
        waitUntil(() -> dialog.privilegeAdapter.getItemCount() == 3);
        assertEquals(90, dialog.selectedPrivilege.typeDays.intValue());
        RecyclerView plans = dialog.findViewById(R.id.privilegeList);
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 600);
        // a plan card shows its days and prices only
        assertEquals("30|¥1/天|¥30|", texts(plans.findViewHolderForAdapterPosition(0).itemView));
        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.buyButton).performClick();
        Intent pay = nextScreen(dialog);
        GetUserPrivilegeListRes.DataBean plan = (GetUserPrivilegeListRes.DataBean) pay.getSerializableExtra("Data");
        assertEquals(30, plan.typeDays.intValue());
        assertEquals(1, plan.payType.intValue());
        assertTrue(dialog.isFinishing());
        return pay;
    }

    @Test
    public void purchaseEndsUnpaidWithoutVip() {
        PayActivity pay = open(PayActivity.class, choosePlan());
        waitUntil(pay::isFinishing);
        List<String> orders = server.ordersOf(me);
        assertEquals(1, orders.size());
        assertEquals("unpaid", server.orderState(orders.get(0)));
        assertEquals(app.getString(R.string.msg_pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(VipPrivileges.isVip());
        // Alipay's other answers: still being processed is told; a cancel by the user is not.
        pay.handler3.handleMessage(alipayAnswer("8000"));
        assertEquals(app.getString(R.string.zfb_pay_confirming), ShadowToast.getTextOfLatestToast());
        pay.handler3.handleMessage(alipayAnswer("6001"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(VipPrivileges.isVip());
    }

    private static Message alipayAnswer(String status) {
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = Collections.singletonMap("resultStatus", status);
        return msg;
    }

    @Test
    public void purchaseFromAGateLoadsTheBenefitsAndRefusesAStalePrice() {
        Intent intent = new Intent(app, PurchaseVipDialogActivity.class).putExtra("Access", "看过我的");
        PurchaseVipDialogActivity dialog = open(PurchaseVipDialogActivity.class, intent);
        waitUntil(() -> dialog.privilegeAdapter.getItemCount() == 3);
        assertEquals(7, dialog.banners.size());
        // The price changed since the list was shown: the server refuses the order and the page closes.
        dialog.selectedPrivilege.price = 1f;
        dialog.findViewById(R.id.buyButton).performClick();
        PayActivity pay = open(PayActivity.class, nextScreen(dialog));
        waitUntil(pay::isFinishing);
        assertEquals("套餐价格已变化，请重新选择", ShadowToast.getTextOfLatestToast());
        assertTrue(server.ordersOf(me).isEmpty());
    }

    @Test
    public void paidAnswerFromTestCodeMakesTheUserVip() {
        PayActivity pay = open(PayActivity.class, choosePlan());
        // Alipay's answer is replaced by a paid one and the order is confirmed on the server: test code only.
        pay.handler3 = new PayResultHandler(pay) {
            @Override
            public void handleMessage(Message msg) {
                TestPayments.markOrderPaid(server, server.ordersOf(me).get(0));
                msg.obj = Collections.singletonMap("resultStatus", "9000");
                super.handleMessage(msg);
            }
        };
        waitUntil(() -> VipPrivileges.isVip());
        assertTrue(pay.isFinishing());
        assertEquals(app.getString(R.string.msg_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(VipPrivileges.VIP_PRIVATE_CHAT_LIMIT, VipPrivileges.getPrivateChatLimit());
        PrivilegeActivity privileges = open(PrivilegeActivity.class, new Intent(app, PrivilegeActivity.class));
        TextView expire = privileges.findViewById(R.id.tvExpire);
        RecyclerView benefits = privileges.findViewById(R.id.rvPrivileges);
        waitUntil(() -> benefits.getAdapter().getItemCount() > 0);
        assertTrue(expire.getText().toString().startsWith(app.getString(R.string.time_expire)));
    }

    @Test
    public void paymentConfirmedLaterReachesTheVipCacheByPush() {
        NimChatHelper.loginNim(app);
        PayActivity pay = open(PayActivity.class, choosePlan());
        waitUntil(pay::isFinishing);
        assertFalse(VipPrivileges.isVip());
        // The payment is confirmed afterwards (test code): the server's push makes the app reload the VIP state.
        TestPayments.markOrderPaid(server, server.ordersOf(me).get(0));
        waitUntil(VipPrivileges::isVip);
        assertEquals(VipPrivileges.VIP_PRIVATE_CHAT_LIMIT, VipPrivileges.getPrivateChatLimit());
        // The reload goes on to the chat slots; its last requests end here.
        waitUntil(() -> server.calls().containsAll(Arrays.asList("dating/meeu/app/dating/getWaitResponseUserId",
                "dating/meeu/app/dating/updateUserResponseRate")));
        // A cached VIP whose end time has passed is none.
        String past = DateUtils.formatMillis(System.currentTimeMillis() - 60_000);
        UserConfigDao.getInstance(app).saveConfig(new UserConfig("VipStatus", "1", past, "已过期"));
        assertFalse(VipPrivileges.isVip());
        assertEquals(VipPrivileges.FREE_PRIVATE_CHAT_LIMIT, VipPrivileges.getPrivateChatLimit());
    }
}
