/*
 * Receives the uploaded URL of a private image, adds the local file's pixel size to it, and sends
 * the message through the presenter. An upload error instead sets msgState 2, stores and posts the
 * message, and shows the upload-error string.
 */
package app.dating.ui;

import android.graphics.BitmapFactory;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.msg.MsgBodyPrivateImage;
import com.zalnotia.meeu.entity.msg.MsgDetail;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ImageSizeObserver implements Observer<String> {
    public final PrivateChatSender presenter;
    public final MsgBodyPrivateImage image;
    public final MsgDetail detail;

    public ImageSizeObserver(PrivateChatSender presenter, MsgBodyPrivateImage image, MsgDetail detail) {
        this.presenter = presenter;
        this.image = image;
        this.detail = detail;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String url) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no bitmap, so reading the size of a large photo is cheap.
        opts.inJustDecodeBounds = true;
        File file = new File(image.localImageUrl);
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        // For example, a URL "u" and a 640 by 480 local file give "u?640x480". The size comes from
        // localImageUrl, not from the uploaded copy.
        image.imageUrl = url + "?" + opts.outWidth + "x" + opts.outHeight;
        presenter.sendNow(detail);
    }

    @Override
    public void onError(Throwable e) {
        detail.msgState = 2;
        presenter.storeAndPost(detail);
        presenter.notifyMessageRes(R.string.error_uploading);
    }

    @Override
    public void onComplete() {
    }
}
