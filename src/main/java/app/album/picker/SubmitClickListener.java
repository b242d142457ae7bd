/*
 * Submit handler: with nothing in selectedImages2 it shows a toast and stops, otherwise it calls
 * sendSelection on its SelectionHost.
 */
package app.album.picker;

import android.view.View;

import com.zalnotia.meeu.R;

public class SubmitClickListener implements View.OnClickListener {

    public final SelectionHost owner;
    
    public SubmitClickListener(SelectionHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedImages2.size() <= 0) {
            owner.showToast(R.string.message_should_select_one_photo);
            return;
        }
        owner.sendSelection();
    }
}
