package app.album.picker;

import androidx.recyclerview.widget.RecyclerView;

// Pauses image loading while the list scrolls and resumes it when idle
public class ImageScrollListener extends RecyclerView.n {

    public final AlbumBaseFragment owner;

    public ImageScrollListener(AlbumBaseFragment owner) {
        this.owner = owner;
    }

    /**
     * Dragging and settling make the same call. Idle makes the other.
     */
    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                d.d.a.b_2.a(owner.getActivity()).i();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                d.d.a.b_2.a(owner.getActivity()).i();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                d.d.a.b_2.a(owner.getActivity()).j();
                break;
            default:
                break;
        }
    }
}
