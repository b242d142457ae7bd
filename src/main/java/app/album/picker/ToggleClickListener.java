/*
 * Attached to the dim panel, which is visible only while expanded, so a tap outside the group list
 * closes it.
 */
package app.album.picker;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {

    public final AlbumBaseFragment owner;

    public ToggleClickListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.togglePanel();
    }
}
