/*
 * Click handler that asks its SelectionHost to sort the selection and open the preview, with no
 * checks of its own.
 */
package app.album.picker;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final SelectionHost owner;
    
    public ConfirmClickListener(SelectionHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sortAndOpenPreview();
    }
}
