/*
 * Background save step of PhotoEditActivity: it writes the loaded photo as four JPEG files in the
 * upload cache and then hands them to upload. doInBackground scales a small source up, saves it,
 * and draws the scaled placeholder where the crop frame sits to make a mask version.
 * saveCroppedImages then cuts the same square from both. onPreExecute shows the loading view.
 * onPostExecute either passes a PhotoBean with the four paths to the activity's presenter and
 * finishes with RESULT_OK, or hides the loading view and shows a failure toast.
 */
package app.album.photos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.album.PhotoEditActivity;
import com.zalnotia.meeu.network.bean.user.PhotoBean;

import java.io.File;

import app.util.ImageUtils;

public class PhotoEditTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Cache dir and start time are fixed when the task object is built, not when it runs;
     * startTime also feeds the file names and the fallback localId.
     */
    public File cacheDir = PhotoUploadManager.getUploadCacheDir();
    public long startTime = System.currentTimeMillis();
    public final PhotoEditActivity activity;
    public long localId;

    public File originalFile;
    public File originalMaskFile;
    public File proportionFile;
    public File proportionMaskFile;

    public PhotoEditTask(PhotoEditActivity activity) {
        this.activity = activity;
        // Uses the construction time when the activity has no positive local photo id.
        this.localId = activity.localPhotoId > 0 ? activity.localPhotoId : startTime;
        // localId + startTime is long addition before the string join, so the name starts with
        // their sum: localId 5 and startTime 1000 give 1005ORIGINAL.jpg, and with no local id the
        // prefix is twice startTime.
        originalFile = new File(cacheDir, localId + startTime + "ORIGINAL.jpg");
        originalMaskFile = new File(cacheDir, localId + startTime + "ORIGINALMASK.jpg");
        proportionFile = new File(cacheDir, localId + startTime + "PROPORTION.jpg");
        proportionMaskFile = new File(cacheDir, localId + startTime + "PROPORTIONMASK.jpg");
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            Bitmap sourceBitmap;
            // width holds the shorter side. Below 750, both sides scale by the same factor:
            // 600x900 gets 750/600 = 1.25 and becomes 750x1125, while larger bitmaps are used as
            // they are.
            int width = activity.sourceBitmap.getWidth() < activity.sourceBitmap.getHeight() ? activity.sourceBitmap.getWidth() : activity.sourceBitmap.getHeight();
            if(width < 750) {
                float scale = 750f / width;
                sourceBitmap = Bitmap.createScaledBitmap(activity.sourceBitmap, (int) (activity.sourceBitmap.getWidth() * scale), (int) (activity.sourceBitmap.getHeight() * scale), true);
            } else {
                sourceBitmap = activity.sourceBitmap;
            }
            // A failed write of the original stops the task before any mask work.
            boolean originalResult = ImageUtils.saveImage(sourceBitmap, originalFile, Bitmap.CompressFormat.JPEG, getCompressQuality(sourceBitmap));
            if(!originalResult) {
                return false;
            }

            // Both casts need the image view and crop frame to sit in FrameLayouts; their margins,
            // in view pixels, are mapped to bitmap pixels below.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.imageView.getLayoutParams();
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) activity.cropFrame.getLayoutParams();
            // totalPadding is the inset from the crop frame to the icon content; targetWidth is
            // the icon's inner width, taking right padding as equal to left.
            int totalPadding = activity.edgeMargin + activity.iconView.getPaddingLeft();
            int targetWidth = activity.iconView.getWidth() - activity.iconView.getPaddingLeft() * 2;
            int x = 0;
            int y = 0;
            int adjustedWidth = 0;
            // Each value is multiplied before dividing, so integer truncation happens once.
            // Portrait example: a 750x1125 bitmap in a 1080x1620 view with topMargin -200, frame
            // margins 100 and 300 and totalPadding 40 gives x = 140*750/1080 = 97 and y =
            // 540*1125/1620 = 375. With targetWidth 600 and screenWidth 1080, the overlay side is
            // 600*750/1080 = 416.
            if(sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
                x = (frameParams.leftMargin + totalPadding) * sourceBitmap.getWidth() / layoutParams.width;
                y = (Math.abs(layoutParams.topMargin) + frameParams.topMargin + totalPadding) * sourceBitmap.getHeight()/ layoutParams.height;
                adjustedWidth = targetWidth * sourceBitmap.getWidth() / activity.screenWidth;
            } else if(sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
                x = (Math.abs(layoutParams.leftMargin) + frameParams.leftMargin + totalPadding) * sourceBitmap.getWidth() / layoutParams.width;
                y = (frameParams.topMargin + totalPadding) * sourceBitmap.getHeight()/ layoutParams.height;
                adjustedWidth = targetWidth * sourceBitmap.getHeight() / activity.screenWidth;
            } else {
                x = (frameParams.leftMargin + totalPadding) * sourceBitmap.getWidth() / layoutParams.width;
                y = (frameParams.topMargin + totalPadding) * sourceBitmap.getHeight()/ layoutParams.height;
                adjustedWidth = targetWidth * sourceBitmap.getWidth() / activity.screenWidth;
            }
            // A side of 0 makes createScaledBitmap throw, which the catch below turns into false.
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(activity.placeholderBitmap, adjustedWidth, adjustedWidth, true);
            Bitmap maskBitmap = Bitmap.createBitmap(sourceBitmap);
            Canvas canvas = new Canvas(maskBitmap);
            // The mask image is the source with the scaled placeholder drawn at (x, y); it is
            // saved before the square crops are made from it.
            canvas.drawBitmap(overlayBitmap, x, y, null);

            boolean maskResult = ImageUtils.saveImage(maskBitmap, originalMaskFile, Bitmap.CompressFormat.JPEG, getCompressQuality(maskBitmap));
            if(!maskResult) {
                return false;
            }

            return saveCroppedImages(sourceBitmap, maskBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the loading view is up for the whole
        // file work.
        activity.showLoadingView(0, null, true);
    }

    /**
     * Cuts a square whose side is the bitmap's shorter side, offset along the longer side by the
     * image view's margin mapped to bitmap pixels. The same square is cut from source and mask, so
     * the two proportion files line up. Example: 750x1125 with topMargin -200 in a 1620-high view
     * starts at y = 200*1125/1620 = 138 and covers rows 138 to 887; a crop past the edge makes
     * createBitmap throw.
     */
    public final boolean saveCroppedImages(Bitmap sourceBitmap, Bitmap maskBitmap) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.imageView.getLayoutParams();
        int width2 = 0;
        int x = 0;
        int y = 0;
        if(sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
            x = 0;
            y = Math.abs(layoutParams.topMargin) * sourceBitmap.getHeight() / layoutParams.height;
            width2 = sourceBitmap.getWidth();
        } else if(sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
            x = Math.abs(layoutParams.leftMargin) * sourceBitmap.getWidth() / layoutParams.width;
            y = 0;
            width2 = sourceBitmap.getHeight();
        } else {
            x = 0;
            y = 0;
            width2 = sourceBitmap.getWidth();
        }

        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, x, y, width2, width2);
        boolean result = ImageUtils.saveImage(resultBitmap, proportionFile, Bitmap.CompressFormat.JPEG, getCompressQuality(resultBitmap));
        if(!result) {
            return false;
        }

        resultBitmap = Bitmap.createBitmap(maskBitmap, x, y, width2, width2);
        result = ImageUtils.saveImage(resultBitmap, proportionMaskFile, Bitmap.CompressFormat.JPEG, getCompressQuality(resultBitmap));
        if(!result) {
            return false;
        }
        return true;
    }

    /**
     * Quality depends on width alone: 1200 wide gives 90, 750 wide gives 100 even at 1125 tall,
     * and a null bitmap gives 100.
     */
    public final int getCompressQuality(Bitmap bitmap) {
        int quality = 100;
        if(bitmap != null && bitmap.getWidth() > 1000) {
            quality = 90;
        }
        return quality;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if(aBoolean) {
            // The bean carries the activity's photoId, the localId chosen at construction and the
            // four absolute paths; the cast below requires activity.presenter to be a
            // PhotoUploadPresenter.
            PhotoBean photo = new PhotoBean();
            photo.id = activity.photoId;
            photo.localId = localId;
            photo.originalImageLocalUrl = originalFile.getAbsolutePath();
            photo.originalMaskImageLocalUrl = originalMaskFile.getAbsolutePath();
            photo.proportionImageLocalUrl = proportionFile.getAbsolutePath();
            photo.proportionMaskImageLocalUrl = proportionMaskFile.getAbsolutePath();

            ((PhotoUploadPresenter) activity.presenter).uploadPhoto(photo);

            // The caller receives RESULT_OK, and this screen closes right after the upload
            // hand-off.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.hideLoadingView();
            activity.showToast(R.string.picture_select_failed);
        }
    }
}
