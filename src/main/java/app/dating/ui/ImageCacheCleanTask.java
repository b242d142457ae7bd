/*
 * Deletes, recursively, the image cache directory that MsgDetail derives from the given context
 * and message id, as a Runnable whose run() does only that.
 */
package app.dating.ui;

import android.content.Context;

import com.zalnotia.meeu.entity.msg.MsgDetail;

import app.util.FileUtils;

/**
 * 图片缓存清理任务
 */
public final class ImageCacheCleanTask implements Runnable {
    public final Context context;
    public final Long msgId;

    public ImageCacheCleanTask(Context context, Long msgId) {
        this.context = context;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        FileUtils.deleteRecursively(MsgDetail.getImageCacheDir(context, msgId));
    }
}
