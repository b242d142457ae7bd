/*
 * Rebuilds an ImageItem from a Parcel by reading uri, path and name in the order writeToParcel
 * wrote them. It also creates typed arrays for the Parcelable framework.
 */
package app.feedback.upload;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class ImageItemCreator implements Parcelable.Creator<ImageItem> {

    @Override
    public ImageItem createFromParcel(Parcel in) {
        ImageItem item = new ImageItem();
        item.uri = (Uri) in.readParcelable(ClassLoader.getSystemClassLoader());
        item.path = in.readString();
        item.name = in.readString();
        return item;
    }

    @Override
    public ImageItem[] newArray(int size) {
        return new ImageItem[size];
    }

}
