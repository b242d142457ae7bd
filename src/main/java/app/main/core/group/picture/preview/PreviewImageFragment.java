/*
 * Builds one pager page showing one image. newInstance stores the path in the arguments bundle.
 * onCreateView makes a full-size, black-backed zoomable view with this fragment as its click
 * listener. onViewCreated then has Glide load the stored path into that view. A click reaches
 * toggleBars only when the hosting activity is a BaseImagePreviewActivity.
 */
package app.main.core.group.picture.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zalnotia.meeu.group.picture.imagezoom.ImageViewTouch;
import com.zalnotia.meeu.group.picture.preview.BaseImagePreviewActivity;

/**
 * A page of the image preview: the image at "image_path" in a zoomable view. A tap shows or hides
 * the preview's header and footer.
 */
public class PreviewImageFragment extends Fragment implements View.OnClickListener {

    public static final String KEY_IMAGE_PATH = "image_path";

    /**
     * The path travels in the arguments rather than a field, so it is still there when the system
     * recreates the fragment.
     */
    public static PreviewImageFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        args.putString(KEY_IMAGE_PATH, imagePath);
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageViewTouch imageView = new ImageViewTouch(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the path is null, and null is still handed to Glide.
        String path = getArguments() == null ? null : getArguments().getString(KEY_IMAGE_PATH);
        Glide.with(this).load(path).into((ImageViewTouch) view);
    }

    @Override
    public void onClick(View v) {
        // Under any other host activity the tap does nothing.
        if (getActivity() instanceof BaseImagePreviewActivity) {
            ((BaseImagePreviewActivity) getActivity()).toggleBars();
        }
    }
}
