/*
 * Hosts the album picker. It reads the mode, function, photo ids and certification flag from the
 * launching intent and adds one picker fragment to the album container. Mode 2 uses SelectionHost
 * with no arguments, and mode 1 passes the other extras to SingleSelectFragment in a bundle. Any
 * other mode ends creation with an exception. When func is 2, a successful result for request code
 * 101 closes the activity.
 */
package com.zalnotia.meeu.group.picture.album;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;

import app.album.picker.AlbumBaseFragment;
import app.album.picker.SelectionHost;
import app.album.picker.SingleSelectFragment;

/**
 * 媒体库Activity
 */
public class AlbumBrowseActivity extends BaseActivity {

    public int mode;
    /**
     * Defaults to 1 when the extra is absent; only the value 2 changes result handling here.
     */
    public int func;
    /**
     * A boxed Long read as a serializable extra, so it is null when the launcher supplied none and
     * is passed on as null.
     */
    public Long photoId;
    public long localPhotoId;
    public boolean jumpRpCertification=false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (func == 2) {
            if (requestCode == 101 && resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_album);

        // A missing key_mode gives 0, which reaches the exception branch, so every launcher has to
        // set it to 1 or 2.
        mode = getIntent().getIntExtra("key_mode", 0);
        func = getIntent().getIntExtra("key_func", 1);
        photoId = (Long) getIntent().getSerializableExtra("PhotoId");
        localPhotoId = getIntent().getLongExtra("LocalPhotoId", 0);

        jumpRpCertification =
                getIntent().getBooleanExtra("key_jump_rpcertification", false);
        AlbumBaseFragment mAlbumFragment;
        ///根据不同模式加载对应的fragment
        if (mode == 2) {
            mAlbumFragment = SelectionHost.newInstance();
        } else if (mode == 1) {
            // The bundle reuses the intent's key names, so the fragment reads the same keys the
            // activity received.
            Bundle bundle = new Bundle();
            bundle.putInt("key_func", func);
            bundle.putSerializable("PhotoId", photoId);
            bundle.putLong("LocalPhotoId", localPhotoId);
            bundle.putBoolean("key_jump_rpcertification", jumpRpCertification);
            mAlbumFragment = SingleSelectFragment.newInstance(bundle);
        } else {
            throw new IllegalArgumentException("The album mode is not exist");
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.album_container, mAlbumFragment);
        mFragmentTransaction.commit();
    }
}
