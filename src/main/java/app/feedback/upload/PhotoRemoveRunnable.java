/*
 * Removes the clicked image from the activity's imageList. It appends an add placeholder when the
 * list no longer ends with one, then refreshes the grid adapter.
 */
package app.feedback.upload;

import com.zalnotia.meeu.group.setting.FeedbackActivity;

public class PhotoRemoveRunnable implements Runnable {

    public final PhotoRemoveClickListener task;

    public PhotoRemoveRunnable(PhotoRemoveClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Placeholder items have a null uri, so a remove on one is ignored.
        if (task.item.uri != null) {
            task.owner.activity.imageList.remove(task.item);
            // 最后一项不是加号时，补回加号
            if (((ImageItem) task.owner.activity.imageList.get(task.owner.activity.imageList.size() - 1)).uri != null) {
                task.owner.activity.imageList.add(new ImageItem());
            }
            task.owner.activity.imageAdapter.notifyDataSetChanged();
        }
    }

}
