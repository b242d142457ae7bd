/*
 * Checks that app start-up, run through TestMyApplication after BackendServer has started, points
 * SensorsData analytics at a URL beginning with that server's base URL.
 */
package com.zalnotia.meeu;

import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The app's start sets analytics up with the address its server hands out. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void analyticsStartsWithTheServersAddress() {
        String base = BackendServer.get().baseUrl();
        // waitUntil polls the URL and idles the main looper between checks, failing after 30
        // seconds.
        waitUntil(() -> {
            String url = SensorsDataAPI.sharedInstance().getServerUrl();
            return url != null && url.startsWith(base);
        });
        assertTrue(MyApplication.getInstance() != null);
    }
}
