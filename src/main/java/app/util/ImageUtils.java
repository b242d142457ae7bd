package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zalnotia.meeu.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public final class ImageUtils {

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) from the file's EXIF orientation. A file
     * without EXIF data, or one that can't be read, gives 0.
     */
    public static int readDegree(String path) {
        if (StringUtils.isEmpty(path)) return 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getRotation(String path) {
        return readDegree(path);
    }

    /**
     * A new bitmap turned clockwise by degree; the source is returned unchanged for 0 or null, or
     * when memory runs out.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * Writes the bitmap to the file (parent folders are made). False when it could not be written.
     */
    public static boolean saveImage(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) return false;
        FileUtils.ensureParentDir(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the app's cache folder "images" and returns its
     * absolute path, or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(new File(MyApplication.getInstance().getCacheDir(), "images"), fileName);
        return saveImage(bitmap, file, Bitmap.CompressFormat.JPEG, 90) ? file.getAbsolutePath() : null;
    }
}
