/*
 * Checks that the full-screen picture screen shows its save button and that pressing it writes a
 * picture into the public DCIM folder. It opens the screen with a picture URL from the backend
 * server and with saving switched on, after signing a user in. It waits for the save button to
 * appear and then for the result animation after the click. It passes only if the folder then
 * holds exactly one non-empty PNG.
 */
package com.zalnotia.meeu.group.news;

import static com.zalnotia.meeu.AppTestSupport.open;
import static com.zalnotia.meeu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.dating.chat.Phones;
import standin.backend.BackendServer;

/** A picture full screen, saved into the phone's album. */
@RunWith(RobolectricTestRunner.class)
public class SingleLargePictureActivityTest {
    @Test
    public void thePictureIsShownAndSavedToTheAlbum() {
        BackendServer server = Phones.start();
        Application app = RuntimeEnvironment.getApplication();
        // A signed-in user is put in place before the screen opens, so its requests run as that
        // user.
        Phones.use(server, Phones.user(server, "13700137000", 2, "Alice"));
        Intent intent = new Intent(app, SingleLargePictureActivity.class).putExtra("BigImageUrl",
                server.baseUrl() + "static/avatar.png").putExtra("SaveEnable", true);
        SingleLargePictureActivity picture = open(SingleLargePictureActivity.class, intent);
        waitUntil(() -> picture.saveButton.getVisibility() == View.VISIBLE);

        picture.saveButton.performClick();
        waitUntil(() -> picture.resultAnim.getVisibility() == View.VISIBLE);
        // Exactly one file is expected, so the DCIM folder must hold nothing else when the test
        // starts.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }
}
