/*
 * Abstract album picker screen that inflates a shared page layout and fills a stub with the
 * subclass layout. It builds a group list above a three-column image grid, then starts an
 * AlbumImageLoader whose groups come back through GroupsCallback into showGroups. Tapping the
 * title or the dim panel slides the group list in or out, and picking a group swaps the grid data.
 * Grid taps, camera captures and permission results come back through the abstract hooks and the
 * package-level getters that the listener classes call.
 */
package app.album.picker;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.picture.adapter.AlbumAllAdapter;
import com.zalnotia.meeu.group.picture.adapter.AlbumGroupAdapter;
import com.zalnotia.meeu.group.picture.album.AlbumTitleView;
import com.zalnotia.meeu.group.picture.bean.AlbumGroupBean;
import com.zalnotia.meeu.group.picture.bean.AlbumImageBean;

import app.ui.loading.BaseLoadingFragment;
import app.main.client.feature.album.camera.CameraCapturer;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import androidx.recyclerview.widget.DividerItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

public abstract  class AlbumBaseFragment extends BaseLoadingFragment {

    /**
     * Root of the subclass layout that bindViews inflates into the stub; null until onViewCreated
     * runs.
     */
    public View contentView;

    public AlbumTitleView titleView;
    public View panelView;
    public RecyclerView groupList;
    public AlbumGroupAdapter groupAdapter;
    public RecyclerView imageList;
    public AlbumAllAdapter imageAdapter;

    /**
     * Group whose elements the grid shows. showGroups sets it to the first loaded group,
     * setCurrentGroup changes it, and refreshImage uses it to find adapter positions.
     */
    public AlbumGroupBean currentGroup;
    /**
     * True while the group list is slid in and the dim panel is visible; togglePanel flips it.
     */
    public boolean expanded = false;

    /**
     * showGroups replaces this with the first group's images.
     */
    public ArrayList<AlbumImageBean> selectedImages = new ArrayList<>();

    public abstract int getLayoutResId();

    /**
     * Passed to AlbumImageLoader.setIndex, so it becomes the index given to the first loaded
     * image; later images count up from it.
     */
    public int getSelectMode() {
        return 0;
    }

    public CameraCapturer cameraHelper;

    public RxPermissions permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so it exists before any requestCameraPermission call.
        permissions = new RxPermissions(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.album_page_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ImageScrollListener added by bindListeners, which holds a reference to this
        // fragment.
        imageList.clearOnScrollListeners();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public final void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        panelView = view.findViewById(R.id.v_dim);
        groupList = view.findViewById(R.id.rv_group_list);
        imageList = view.findViewById(R.id.rv_image_list);
        // The subclass layout replaces the stub before listeners are bound, so subclasses can find
        // their own views in contentView.
        ViewStub stub = view.findViewById(R.id.fl_content_view);
        stub.setLayoutResource(getLayoutResId());
        contentView = stub.inflate();
        // initLoader needs the list views found above, and bindListeners comes last.
        initLoader();
        bindListeners();
    }

    private void initLoader() {
        AlbumImageLoader loader = new AlbumImageLoader(this);
        loader.setIndex(getSelectMode());
        GroupsCallback groupsCallback = new GroupsCallback(this);
        loader.setGroupsListener(groupsCallback);

        cameraHelper = new CameraCapturer(this);
        cameraHelper.setCallback(new CameraCaptureCallback(this));

        // Both adapters exist before loadImages, so showGroups has adapters to fill when the
        // groups arrive.
        initGroupList();
        initImageList();
        loader.loadImages();
    }

    public final void initGroupList() {
        groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupAdapter = new AlbumGroupAdapter();
        groupList.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new GroupClickListener(this));
    }

    public final void initImageList() {
        // Three columns; the cell width below is computed for the same count.
        imageList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Orientation 1 is vertical for the divider.
        imageList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        ((SimpleItemAnimator) imageList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The cell width is the screen width minus 4dp, split in three: on a 1080px screen at
        // density 3, (1080 - 12) / 3 gives 356px.
        int width = (int) ((DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 4.0f)) / 3.0f);
        imageAdapter = new AlbumAllAdapter(width);
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageClickListener(this));
        imageAdapter.setOnItemChildClickListener(new ImageChildClickListener(this));
    }


    public final void bindListeners() {
        titleView.setCloseClickEvent(new CloseClickListener(this));
        titleView.setTitleClickEvent(new TitleClickListener(this));
        panelView.setOnClickListener(new ToggleClickListener(this));
        imageList.addOnScrollListener(new ImageScrollListener(this));
    }

    /**
     * Each call reverses the last state, so the title and dim panel clicks open and close the list
     * in turn; the title's selected state mirrors expanded.
     */
    public final void togglePanel() {
        expanded = !expanded;
        if (expanded) {
            slideInPanel();
        } else {
            slideOutPanel();
        }
        panelView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        titleView.setSelected(expanded);
    }

    void selectGroup(AlbumGroupBean group) {
        setCurrentGroup(group);
    }

    /**
     * Moves the group list from one list height above its place down to its place over 300 ms.
     */
    public final void slideInPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                groupList,
                View.TRANSLATION_Y,
                -groupList.getHeight(), 0);
        animator.setDuration(300).start();
    }

    /**
     * The reverse of slideInPanel: lifts the list by its own height over 300 ms.
     */
    public final void slideOutPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                groupList,
                View.TRANSLATION_Y,
                0, -groupList.getHeight());
        animator.setDuration(300).start();
    }

    /**
     * The title and grid are reset only when the group differs by equals; the panel toggles either
     * way.
     */
    public final void setCurrentGroup(AlbumGroupBean bean) {
        if (!bean.equals(currentGroup)) {
            currentGroup = bean;
            titleView.setTitleText(bean.getGroupName());
            imageAdapter.setNewData(bean.getElements());
        }
        togglePanel();
    }
    
    /**
     * Overridable source for the list that showGroups assigns to selectedImages; by default it is
     * the group's own elements.
     */
    public ArrayList<AlbumImageBean> getGroupImages(AlbumGroupBean group) {
        return group.getElements();
    }

    @Override
    public void showToast(int res) {
        // Skips the toast once the fragment is detached and getActivity returns null.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty map leaves both lists untouched. The first value in insertion order becomes the
     * current group; with ImageLoaderCallbacks that is the all-photos group it inserts first.
     */
    public void showGroups(LinkedHashMap<String, AlbumGroupBean> list) {
        ArrayList<AlbumGroupBean> groups = new ArrayList<>(list.values());
        if (groups.size() > 0) {
            groupAdapter.setNewData(groups);
            currentGroup = groups.get(0);
            selectedImages = getGroupImages(currentGroup);
            imageAdapter.setNewData(selectedImages);
        }
    }

    /**
     * CameraPermissionObserver starts a capture when the permission is granted and shows a message
     * dialog when it is denied.
     */
    public void requestCameraPermission() {
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionObserver(this));
    }
    
    CameraCapturer getCameraHelper() {
        return cameraHelper;
    }
    
    BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results go to cameraHelper before the base class sees them.
        cameraHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The image's position in the current group's elements is used as the adapter position; an
     * image not found there (-1) is ignored.
     */
    public void refreshImage(AlbumImageBean image) {
        int position = currentGroup.getElements().indexOf(image);
        if (position != -1) {
            imageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Called by ImageChildClickListener when an image's select marker is tapped.
     */
    public abstract void onImageDelete(int position, AlbumImageBean bean);

    /**
     * Called by ImageClickListener for regular images; the camera entry goes to onCameraClick
     * instead.
     */
    public abstract void onImageClick(int position, AlbumImageBean bean);

    public abstract void onCameraClick();

    /**
     * Receives the bean that CameraCaptureCallback builds from a finished capture, already marked
     * checked.
     */
    public abstract void onCameraImageReady(AlbumImageBean image);
}
