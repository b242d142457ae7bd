/*
 * Added to the image grid by AlbumBaseFragment.bindListeners and removed in its onDestroyView, so
 * it acts only while the fragment has a view.
 */
package app.album.picker;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

// Pauses image loading while the list scrolls and resumes it when idle
public class ImageScrollListener extends RecyclerView.OnScrollListener {

    public final AlbumBaseFragment owner;

    public ImageScrollListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            // Both the drag and the fling that follows keep Glide requests paused; they resume
            // only once the list stops.
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Glide.with(owner.getActivity()).pauseRequests();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Glide.with(owner.getActivity()).pauseRequests();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                Glide.with(owner.getActivity()).resumeRequests();
                break;
            default:
                break;
        }
    }
}
