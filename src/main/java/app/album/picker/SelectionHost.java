/*
 * Multi-image picker fragment that keeps an ordered selection, capped by maxSelect, and returns it
 * through AlbumNavigator. Images passed in the activity intent are restored in onCreate. Grid taps
 * toggle the checked state and refresh the confirm count, and a camera result is appended and sent
 * back at once. A local receiver for preview-delete broadcasts is registered in onCreate and
 * unregistered in onDestroy. Each preview opened here is stamped with a time, and onPreviewUsed
 * ignores calls carrying any other time. getGroupImages merges taken photos into a group's list
 * and marks images that are already selected.
 */
package app.album.picker;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import java.util.ArrayList;
import java.util.Collections;

public class SelectionHost extends AlbumBaseFragment {

    public TextView cancelButton;
    public TextView confirmButton;

    /**
     * Counts every image passed to addExistingImages, not only taken photos. A restored taken
     * photo gets the count reached before it as its index, and getSelectMode returns this value.
     */
    public int takePhotoCount;
    /**
     * Selection in pick order; its size is checked against maxSelect, and sendSelection rewrites
     * each image's index from its position here.
     */
    public ArrayList<AlbumImageBean> selectedImages2 = new ArrayList<>();
    /**
     * Restored images whose id has the camera-cache prefix; getGroupImages inserts them into each
     * group's list.
     */
    public ArrayList<AlbumImageBean> takenPhotos = new ArrayList<>();
    /**
     * Cap on selectedImages2; selectImage refuses new images once the size reaches it.
     */
    public int maxSelect = 9;

    /**
     * Stamp of the preview last opened by sortAndOpenPreview; onPreviewUsed compares incoming
     * times against it.
     */
    public long previewTime;

    /**
     * Created once with the fragment, so the same instance is registered and later unregistered.
     */
    public BroadcastReceiver receiver = new DeleteImageReceiver(SelectionHost.this);

    public static SelectionHost newInstance() {
        // The arguments stay empty; restored images come from the activity intent, read in
        // onCreate.
        Bundle args = new Bundle();
        SelectionHost fragment = new SelectionHost();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getSelectMode() {
        return takePhotoCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no attached activity there is no intent, so nothing is restored.
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            restoreExistImages(intent);
        }

        // Pairs with the unregister in onDestroy, so the receiver spans the fragment's life rather
        // than its view's.
        registerReceiver(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerReceiver(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_album_multi_select;
    }

    @Override
    public void onCameraClick() {
        // Checks equality with the cap: with maxSelect 9 and nine images picked, a limit toast is
        // shown and the camera is not opened.
        if (selectedImages2.size() == maxSelect) {
            String format = String.format("最多可选择%d张照片", maxSelect);
            showToast(format);
            return;
        }
        requestCameraPermission();
    }

    @Override
    public void onImageDelete(int position, AlbumImageBean element) {
        // Delete and click both go through toggleImage, so either action flips the checked state.
        toggleImage(element);
    }

    @Override
    public void onImageClick(int position, AlbumImageBean element) {
        toggleImage(element);
    }

    public void initLoader() {
        // Reads confirmButton, so this must run after findViews has looked it up.
        updateConfirmText();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    public void onCameraImageReady(AlbumImageBean resultImage) {
        // No cap check happens here; onCameraClick checks the limit before the camera opens. The
        // whole selection, including the new image, is returned at once.
        selectedImages2.add(resultImage);
        sendSelection();
    }

    public final void addExistingImages(ArrayList<AlbumImageBean> existImages) {
        // The whole batch joins the selection before the loop picks out taken photos.
        selectedImages2.addAll(existImages);

        for (AlbumImageBean image : existImages) {
            String id = image.getId();
            // Photos taken in an earlier session are shown again in the grid
            if (id != null && id.startsWith("take_photo_cache_")) {
                takenPhotos.add(image);
                image.setIndex(takePhotoCount);
            }
            // Advances for every restored image. With three restored images where only the third
            // is a taken photo, that photo gets index 2 and takePhotoCount ends at 3.
            takePhotoCount++;
        }
    }

    public final void sendSelection() {
        // Renumbers the images 0 to n-1 in selection order before they are returned; three picks
        // get 0, 1 and 2.
        int index = 0;
        for (AlbumImageBean image : selectedImages2) {
            image.setIndex(index);
            index++;
        }

        AlbumNavigator.finishWithImages(getActivity(), selectedImages2);
    }

    public final void updateConfirmText() {
        int size = selectedImages2.size();
        // With three images selected the label shows the base text followed by (3); with none it
        // shows the base text alone.
        if (size > 0) {
            confirmButton.setText(String.format("确定(%d)", size));
        } else {
            confirmButton.setText("确定");
        }
    }

    public final void toggleImage(AlbumImageBean image) {
        // Decides by the image's checked flag. The label is refreshed afterwards even when
        // selectImage turned the image down.
        if (image.isChecked()) {
            deselectImage(image);
        } else {
            selectImage(image);
        }
        updateConfirmText();
    }

    public final void selectImage(AlbumImageBean image) {
        int size = selectedImages2.size();
        // Uses >= so a selection that is already at or over the cap, for example one filled by
        // restored images, cannot grow.
        if (size >= maxSelect) {
            showToast(String.format("最多可选择%d张照片", maxSelect));
            return;
        }

        // The checked flag, the list and the grid cell are updated together so they stay in step.
        image.setChecked(true);
        selectedImages2.add(image);
        refreshImage(image);
    }

    public final void deselectImage(AlbumImageBean image) {
        image.setChecked(false);
        // ArrayList.remove(Object) drops only the first element that equals the image.
        selectedImages2.remove(image);
        refreshImage(image);
    }

    public final void registerReceiver(boolean isRegister) {
        // The same receiver object is used for both calls, so registering must come before
        // unregistering.
        if (isRegister) {
            IntentFilter intentFilter = new IntentFilter(AlbumNavigator.ACTION_DELETE_PREVIEW_IMAGE);
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(receiver, intentFilter);
        } else {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(receiver);
        }
    }

    public final void sortAndOpenPreview() {
        // Does nothing when the selection is empty. Otherwise the selection is sorted in place
        // with ImageIndexComparator, and the sorted list is what the preview receives, opening at
        // position 0.
        if (selectedImages2.size() > 0) {
            Collections.sort(selectedImages2, new ImageIndexComparator(SelectionHost.this));
            // A fresh stamp for each preview lets onPreviewUsed drop calls from older previews.
            previewTime = System.currentTimeMillis();
            AlbumNavigator.openMultiPreview(getActivity(), previewTime, selectedImages2, 0);
        }
    }

    public final void onPreviewUsed(AlbumImageBean image, long time) {
        // Only the preview opened last may change the selection
        if (time != previewTime) {
            return;
        }

        // Looks up the image in selectedImages by equals; an image that is not found is ignored.
        int indexPos = selectedImages.indexOf(image);
        if (indexPos == -1) {
            return;
        }

        // The stored instance is deselected, so its own checked flag is cleared and it is removed
        // from selectedImages2 by equals.
        AlbumImageBean element = selectedImages.get(indexPos);
        deselectImage(element);

        // deselectImage leaves the label alone, so the count is refreshed here.
        updateConfirmText();
    }

    public void restoreExistImages(Intent intent) {
        @SuppressWarnings("unchecked")
        ArrayList<AlbumImageBean> existImages = (ArrayList<AlbumImageBean>) intent
                .getSerializableExtra("key_exist_image");
        // If the extra is missing the selection starts empty.
        if (existImages != null) {
            addExistingImages(existImages);
        }
    }

    @Override
    public ArrayList<AlbumImageBean> getGroupImages(AlbumGroupBean group) {
        // Inserts into the list that getElements returns, which must hold at least one item. For
        // [a, b] and one taken photo t the result is [a, t, b].
        ArrayList<AlbumImageBean> elements = group.getElements();
        // Taken photos go right after the first item
        elements.addAll(1, takenPhotos);

        // Each selected image that equals an entry in this group has that entry marked as checked;
        // images from other groups are skipped.
        for (AlbumImageBean element : selectedImages2) {
            int indexPos = elements.indexOf(element);
            if (indexPos > -1) {
                AlbumImageBean image = elements.get(indexPos);
                image.setChecked(true);
            }
        }

        return elements;
    }

    /**
     * Views are looked up from contentView (the page layout in the stub), not from the passed view.
     */
    private void findViews(View view) {
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        // initLoader reads confirmButton, so it must follow the lookups above.
        initLoader();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Both handlers get this fragment so they can call back into it.
        cancelButton.setOnClickListener(new ConfirmClickListener(SelectionHost.this));
        confirmButton.setOnClickListener(new SubmitClickListener(SelectionHost.this));
    }
}
