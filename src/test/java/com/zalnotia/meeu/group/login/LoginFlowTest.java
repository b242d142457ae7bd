/*
 * Drives a first-time sign-up end to end under Robolectric against the BackendServer from
 * freshStart. The flow goes from the phone screen to the SMS-code screen, where the code the
 * server recorded for the number is typed in, then to the sex picker and the main frame. Each
 * screen is opened from the intent the previous one produced, so the steps must run in this order.
 * The checks between steps show where the new user id and the login status are stored.
 */
package com.zalnotia.meeu.group.login;

import static com.zalnotia.meeu.AppTestSupport.freshStart;
import static com.zalnotia.meeu.AppTestSupport.nextScreen;
import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.mainframe.MainFrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConstants;
import app.util.PrefUtils;
import standin.backend.BackendServer;

/** A new user signs in with phone + SMS code, picks a sex and reaches the main frame. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The number used through the whole flow; the server's lastCode and userIdOf are looked up by
     * it.
     */
    private static final String TEL = "13800138000";
    private BackendServer server;

    @Before
    public void setUp() {
        // A new server for each test, so no user or code exists yet for the number.
        server = freshStart();
    }

    @Test
    public void phoneAndSmsCodeThenSexReachesMainFrame() {
        TelLoginActivity tel = open(TelLoginActivity.class, new Intent());
        ((EditText) tel.findViewById(R.id.phone_edit)).setText(TEL);
        tel.findViewById(R.id.phone_next_btn).performClick();
        // The code screen is opened from this intent so that it gets whatever extras the phone
        // screen added.
        Intent sms = nextScreen(tel);
        assertEquals(SmsCodeActivity.class.getName(), sms.getComponent().getClassName());

        SmsCodeActivity code = open(SmsCodeActivity.class, sms);
        // The code is requested asynchronously once the screen opens, so the test waits until the
        // server has one. No button is pressed after typing: setting the text alone is expected to
        // submit it.
        waitUntil(() -> server.lastCode(TEL) != null);
        ((EditText) code.findViewById(R.id.code_digit_edit)).setText(server.lastCode(TEL));
        Intent sex = nextScreen(code);
        assertEquals(SexEditActivity.class.getName(), sex.getComponent().getClassName());
        // The user only exists after verification, so its id is read now. It must match both
        // AppConstants and the persisted "UserId" pref.
        long userId = server.userIdOf(TEL);
        assertEquals(userId, AppConstants.userId);
        assertEquals(userId, PrefUtils.getLong2(RuntimeEnvironment.getApplication(), "UserId"));

        SexEditActivity pick = open(SexEditActivity.class, sex);
        ((RadioButton) pick.findViewById(R.id.sexGroupA)).setChecked(true);
        pick.findViewById(R.id.next_btn).performClick();
        Intent main = nextScreen(pick);
        assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());
        // Choosing sexGroupA is expected to store sex 2 on the server.
        assertEquals(2, server.user(userId).get("sex").getAsInt());
        assertEquals(1, PrefUtils.getInt2(RuntimeEnvironment.getApplication(), "LoginStatus"));
        // Opening the main frame with the produced intent checks that it starts.
        assertNotNull(open(MainFrameActivity.class, main));
    }
}
