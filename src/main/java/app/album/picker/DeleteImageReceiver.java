/*
 * Receives the local delete broadcast sent by AlbumNavigator.broadcastDelete and forwards the
 * image and preview time to its SelectionHost.
 */
package app.album.picker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

public class DeleteImageReceiver extends BroadcastReceiver {
    
    public final SelectionHost owner;
    
    public DeleteImageReceiver(SelectionHost owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored. A missing time reads as 0 and a missing image as null, and
        // both are passed on unchanged.
        if (AlbumNavigator.ACTION_DELETE_PREVIEW_IMAGE.equals(action)) {
            AlbumImageBean image
                    = (AlbumImageBean) intent.getSerializableExtra("key_delete_image");
            long previewTime = intent.getLongExtra("key_preview_time", 0);
            owner.onPreviewUsed(image, previewTime);
        }
    }
}
