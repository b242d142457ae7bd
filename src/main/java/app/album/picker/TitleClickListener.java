/*
 * Tapping the album title opens or closes the group panel through togglePanel.
 */
package app.album.picker;

import android.view.View;

public class TitleClickListener implements View.OnClickListener {

    public final AlbumBaseFragment owner;

    public TitleClickListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.togglePanel();
    }
}
