/*
 * Holds one image of the feedback grid: its URI, a file path that PathUtils resolves from it, and
 * a name that neither constructor sets. An item with a null uri acts as the add placeholder. It is
 * written to a Parcel as uri, path, then name, and ImageItemCreator reads the fields back in that
 * order.
 */
package app.feedback.upload;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import app.util.PathUtils;

public class ImageItem implements Parcelable {

    public Uri uri;
    public String path;
    public String name;

    /**
     * Leaves every field null, which makes this the add placeholder.
     */
    public ImageItem() {
    }

    public ImageItem(Activity activity, Uri uri) {
        this.uri = uri;
        this.path = PathUtils.getPath(activity, uri);
    }

    // 判断本地文件是否有效，有效返回true，否则返回false
    public boolean isFileValid() {
        File file = new File(this.path);
        // An existing but zero-length file counts as invalid. path must be non-null, since new
        // File(null) throws NullPointerException.
        return file.exists() && file.length() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in ImageItemCreator.createFromParcel.
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new ImageItemCreator();

}
