/*
 * Removes a match from the adapter's list at the position recorded when the click listener was
 * built, then refreshes the whole list.
 */
package app.home.match;

public class RemoveMatchCallback implements NotRightPopup.OnNotRightListener {
    public final MatchItemClickListener item;

    public RemoveMatchCallback(MatchItemClickListener item) {
        this.item = item;
    }

    @Override
    public void onNotRight() {
        // Any exception from the removal or the refresh is printed and otherwise ignored.
        try {
            item.holder.adapter.matchUsers.remove(item.position);
            item.holder.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
