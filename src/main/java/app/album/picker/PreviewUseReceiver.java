/*
 * Receives the preview-use local broadcast and passes its image to the single-select fragment for
 * opening, but only when the broadcast's preview time equals the one the fragment stored.
 */
package app.album.picker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

public class PreviewUseReceiver extends BroadcastReceiver {

	public final SingleSelectFragment fragment;

	public PreviewUseReceiver(SingleSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AlbumNavigator.ACTION_USE_PREVIEW_IMAGE.equals(action)) {
			AlbumImageBean image = (AlbumImageBean) intent.getSerializableExtra("key_use_image");
			// A missing time reads as 0, which matches only while the fragment's previewTime is
			// still unset.
			long time = intent.getLongExtra("key_preview_time", 0);
			if (fragment.previewTime == time) {
				fragment.openImage(image);
			}
		}
	}
}
