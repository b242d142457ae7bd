/*
 * Close handler for the album title bar; it finishes the hosting activity, closing the whole
 * picker rather than only this fragment.
 */
package app.album.picker;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final AlbumBaseFragment owner;

    public CloseClickListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
