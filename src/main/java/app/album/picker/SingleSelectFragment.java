/*
 * Single-image picker fragment that keeps at most one checked image and opens the chosen one
 * through AlbumNavigator, together with funcType and the photo values read from its arguments. A
 * grid tap opens a preview stamped with the current time. A local receiver, registered in onCreate
 * and unregistered in onDestroy, lets that preview send back an image to use, and
 * PreviewUseReceiver acts on it only when the stamps match. Camera results skip selection and are
 * opened directly.
 */
package app.album.picker;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.ArrayList;

public class SingleSelectFragment extends AlbumBaseFragment {

    /**
     * The one checked image, or null; selectImage and deselectImage keep it in step with the
     * checked flags.
     */
    public AlbumImageBean selectedImage;

    /**
     * Set each time a preview opens; it stays 0 until the first one.
     */
    public long previewTime;

    public TextView confirmView;

    /**
     * Read from key_func with a default of 1; the values 2 and 3 change the confirm view's label.
     */
    public int funcType;
    /**
     * Boxed, so a missing PhotoId stays null.
     */
    public Long photoId;
    public long localPhotoId;
    public boolean jumpRpCertification;

    public BroadcastReceiver receiver = new PreviewUseReceiver(SingleSelectFragment.this);

    public static SingleSelectFragment newInstance(Bundle args) {
        // A null bundle is replaced with an empty one, so onCreate falls back to its defaults.
        args = args == null ? new Bundle() : args;
        SingleSelectFragment fragment = new SingleSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            funcType = args.getInt("key_func", 1);
            photoId = (Long) args.getSerializable("PhotoId");
            // getLong and getBoolean return 0 and false when a key is missing.
            localPhotoId = args.getLong("LocalPhotoId");
            jumpRpCertification = args.getBoolean("key_jump_rpcertification");
        }

        // Pairs with the unregister in onDestroy, covering the fragment's whole life.
        registerReceiver(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_single_select;
    }

    @Override
    public void onCameraClick() {
        requestCameraPermission();
    }

    @Override
    public void onCameraImageReady(AlbumImageBean resultImage) {
        // The camera result becomes the selection and is opened at once; its checked flag is not
        // set.
        selectedImage = resultImage;
        openImage(selectedImage);
    }

    @Override
    public void onImageDelete(int position, AlbumImageBean element) {
        // Toggles by the checked flag; selecting a new image first clears the previous one.
        if (element.isChecked()) {
            deselectImage(element);
        } else {
            selectImage(element);
        }
    }

    @Override
    public void onImageClick(int position, AlbumImageBean element) {
        // A new stamp for each preview, so a result from an older preview no longer matches.
        previewTime = System.currentTimeMillis();
        ArrayList<AlbumImageBean> elements = currentGroup.getImageElements();
        // Grid positions run one ahead of this list's indices, so a tap at position 3 previews
        // element 2.
        AlbumNavigator.openSinglePreview(getActivity(), funcType, previewTime, elements, position - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerReceiver(false);
    }

    public final void registerReceiver(boolean isRegister) {
        if (isRegister) {
            IntentFilter intentFilter = new IntentFilter(AlbumNavigator.ACTION_USE_PREVIEW_IMAGE);
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(receiver, intentFilter);
        } else {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(receiver);
        }
    }

    public final void selectImage(AlbumImageBean image) {
        // Only one image can be checked at a time
        if (selectedImage != null) {
            // This also nulls selectedImage and redraws the old cell before the new image is set.
            deselectImage(selectedImage);
        }

        image.setChecked(true);
        selectedImage = image;
        refreshImage(image);
    }

    public final void deselectImage(AlbumImageBean image) {
        image.setChecked(false);
        // Cleared whichever image is passed, so deselecting any image empties the selection.
        selectedImage = null;
        refreshImage(image);
    }

    public final void openImage(AlbumImageBean element) {
        // Called from the camera path, PreviewUseReceiver and SingleConfirmListener, always with
        // the argument-derived values unchanged.
        AlbumNavigator.openEditOrReturn(getActivity(), funcType, photoId, localPhotoId, element, jumpRpCertification);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    private void findViews(View view) {
        confirmView = (TextView) contentView.findViewById(R.id.picker_confirm);
        // funcType 2 or 3 switches to the replace label; any other value keeps the layout's text.
        if (funcType == 2 || funcType == 3) {
            confirmView.setText(R.string.str_replace);
        }
        bindClickListener();
    }

    private void bindClickListener() {
        confirmView.setOnClickListener(new SingleConfirmListener(SingleSelectFragment.this));
    }
}
