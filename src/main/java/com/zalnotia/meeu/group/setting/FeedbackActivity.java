/*
 * Collects feedback text, an optional contact string and up to four picked images, then submits
 * them. Picked images live in imageList, which ImageGridAdapter draws; a trailing entry with no
 * uri acts as the add cell, and the adapter's notifyDataSetChanged also refreshes the count label.
 * On submit, the text is checked, each image with a path gets an upload chain from uploadImage,
 * and FeedbackSubscriber receives the resulting strings in order. postFeedback joins a list of
 * URLs into one request, and uploadToOss puts one local file into the OSS bucket and returns its
 * URL.
 */
package com.zalnotia.meeu.group.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.RequestBuilder;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.common.view.ResultAnimView;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathReq;
import com.zalnotia.meeu.network.bean.user.UserFeedbackReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.oss.OssConfig;
import app.feedback.upload.CustomerServiceDialog;
import app.feedback.upload.FeedbackSubmitObserver;
import app.feedback.upload.FeedbackSubscriber;
import app.feedback.upload.FileUploadMapper;
import app.feedback.upload.ImageItem;
import app.feedback.upload.OssPathMapper;
import app.feedback.upload.PhotoAddClickListener;
import app.feedback.upload.PhotoRemoveClickListener;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedbackActivity extends BaseActivity {
  public View backButton;
  public EditText contentEdit;
  public TextView imageCountText;
  public GridView imageGrid;
  public EditText contactEdit;
  public View submitButton;
  public TextView agreementText;
  public ResultAnimView resultAnim;
  public CustomerServiceDialog agreementDialog;
  /**
   * Grid column width in pixels, one fifth of the screen width; the adapter also uses it to size
   * every cell.
   */
  public int columnWidth;
  /**
   * Picked images in display order, plus the add entry while fewer than four images are held; the
   * adapter holds this same list object.
   */
  public ArrayList<ImageItem> imageList;
  public ImageGridAdapter imageAdapter;
  public CompositeDisposable disposable;
  /**
   * feedbackContent and contactInfo are captured in submitFeedback and read later by postFeedback
   * when the request is built.
   */
  public String feedbackContent;
  public String contactInfo;
  public final int pickImageRequestCode = 101;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    initViews4();
    disposable = new CompositeDisposable();
  }

  public final void openImagePicker() {
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.addCategory("android.intent.category.OPENABLE");
    intent.setType("image/*");
    startActivityForResult(intent, pickImageRequestCode);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    disposable.dispose();
  }

  public final void initViews4() {
    backButton = findViewById(R.id.back_view);
    contentEdit = (EditText) findViewById(R.id.content_edit);
    imageCountText = (TextView) findViewById(R.id.image_count);
    imageGrid = (GridView) findViewById(R.id.image_grid);
    contactEdit = (EditText) findViewById(R.id.contact_edit);
    submitButton = findViewById(R.id.submit_btn);
    agreementText = (TextView) findViewById(R.id.agreement);
    agreementText.getPaint().setUnderlineText(true);
    resultAnim = (ResultAnimView) findViewById(R.id.result_anim);
    backButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    agreementText.setOnClickListener(this);
    // Example: a 1080 px wide screen gives 1080 * 15 / 75 = 216 px per column, and integer
    // division drops any remainder.
    columnWidth = (DensityUtils.getScreenWidth(this) * 15) / 75;
    imageGrid.setColumnWidth(this.columnWidth);
    imageList = new ArrayList<>();
    imageList.add(new ImageItem());
    imageAdapter = new ImageGridAdapter(this, imageList);
    imageGrid.setAdapter(imageAdapter);
  }

  // The last item is the "add" slot as long as it holds no picked image
  public final void updateImageCount() {
    // Example: [image, image, add] shows 2, four images with no add entry shows 4, and an empty or
    // null list shows 0.
    if (imageList != null && imageList.size() != 0) {
      if (imageList.get(imageList.size() - 1).uri == null) {
        imageCountText.setText("" + (imageList.size() - 1));
      } else {
        imageCountText.setText("" + imageList.size());
      }
    } else {
      imageCountText.setText("0");
    }
  }

  /**
   * Nothing runs until the result is subscribed: the path request (type 5) goes out on the io
   * scheduler, OssPathMapper gets its response with the bean holding the local path, and
   * FileUploadMapper turns that into one String.
   */
  public final Observable<String> uploadImage(String path) {
    FileUploadBean item = new FileUploadBean();
    item.localFilePath = path;
    GetOssPathReq req = new GetOssPathReq();
    req.type = 5;
    return RetrofitManager.getInstance()
        .api()
        .getOssPath(req)
        .subscribeOn(Schedulers.io())
        .flatMap(new OssPathMapper(FeedbackActivity.this, item))
        .flatMap(new FileUploadMapper(FeedbackActivity.this));
  }

  public final void submitFeedback() {
    // The loading view goes up before validation, so each early return below has to hide it again.
    showLoadingView(0, null, true);
    feedbackContent = contentEdit.getText().toString().trim();
    int contentLength = feedbackContent.length();
    if (contentLength == 0) {
      showToast(R.string.content_not_empty);
      hideLoadingView();
      return;
    } else if (feedbackContent.length() < 10) {
      showToast(R.string.content_less_than_ten);
      hideLoadingView();
      return;
    } else {
      contactInfo = contactEdit.getEditableText().toString();
      List<Observable<String>> list = new ArrayList<>();
      ArrayList<String> resultList = new ArrayList<>();
      // Only entries with a non-empty path get an upload chain; with none, the list stays empty.
      for (ImageItem item : imageList) {
        if (StringUtils.isNotEmpty(item.path)) {
          list.add(uploadImage(item.path));
        }
      }
      // concat subscribes to each upload only after the previous one completes, so results come in
      // grid order; an empty list completes at once with no items.
      Observable.concat(list)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new FeedbackSubscriber(FeedbackActivity.this, resultList));
    }
  }

  public final void postFeedback(List<String> list) {
    // Each URL is prefixed by a comma, so [a, b] gives ",a,b" and an empty list gives an empty
    // string.
    String ossUrls = "";
    for (int i = 0; i < list.size(); i++) {
      ossUrls += "," + list.get(i);
    }
    UserFeedbackReq req = new UserFeedbackReq();
    req.content = feedbackContent;
    req.contact = contactInfo;
    req.picUrl = ossUrls;
    // The request runs on the io scheduler and FeedbackSubmitObserver gets its result on the main
    // thread, along with the endpoint path string.
    RetrofitManager.getInstance()
        .api()
        .userFeedback(req)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new FeedbackSubmitObserver(
            FeedbackActivity.this, this, "user/meeu/app/user/userFeedback"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK, so cancelled picks are ignored.
    if (requestCode == pickImageRequestCode && resultCode == -1) {
      try {
        // Any exception while reading the picked uri, including one from a null data Intent, lands
        // in the catch below and shows the same invalid-image toast.
        ImageItem img = new ImageItem(FeedbackActivity.this, data.getData());
        if (img.isFileValid()) {
          // Insert before the add slot; the fourth image takes the add slot's place
          if (imageList.size() < 4) {
            imageList.add(imageList.size() - 1, img);
            imageAdapter.notifyDataSetChanged();
          } else if (imageList.size() == 4) {
            imageList.remove(imageList.size() - 1);
            imageList.add(img);
            imageAdapter.notifyDataSetChanged();
          }
        } else {
          ToastUtils.showToast(FeedbackActivity.this, R.string.error_invalid_image);
        }
      } catch (Exception e) {
        ToastUtils.showToast(FeedbackActivity.this, R.string.error_invalid_image);
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle state) {
    super.onRestoreInstanceState(state);
    ArrayList<ImageItem> res =
        state.getParcelableArrayList("ImageListData");
    // The list is cleared and refilled in place rather than replaced, because the adapter keeps a
    // reference to this same object.
    imageList.clear();
    imageList.addAll(res);
    imageAdapter.notifyDataSetChanged();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelableArrayList("ImageListData", imageList);
  }

  @Override
  public void onBackPressed() {
    // While the loading view shows, back moves the whole task to the background instead of
    // finishing, so this activity and its pending submission stay alive.
    if (isLoadingViewShown()) {
      moveTaskToBack(true);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    if (view == backButton) {
      onBackPressed();
    } else if (view == submitButton) {
      submitFeedback();
    } else if (view == agreementText) {
      if (agreementDialog == null) {
        agreementDialog = new CustomerServiceDialog(activity);
      }
      agreementDialog.show();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public class ImageGridAdapter extends BaseAdapter {
    // The screen that owns the grid; the cell listeners pick and remove images through it
    public final FeedbackActivity activity = FeedbackActivity.this;
    public Context context;
    public List<ImageItem> items;
    /**
     * Cell height in pixels: the column width plus 20 dp.
     */
    public int imageSize;

    public ImageGridAdapter(Context context, List<ImageItem> items) {
      this.context = context;
      this.items = items;
      this.imageSize = columnWidth + DensityUtils.dp2px(context, 20.0f);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      parent.setClipChildren(false);
      // A fresh cell is inflated on every call; convertView is not reused.
      View layoutView =
          LayoutInflater.from(context).inflate(R.layout.grid_item_feedback_image, parent, false);
      FrameLayout container = (FrameLayout) layoutView.findViewById(R.id.container);
      container.getLayoutParams().width = columnWidth;
      container.getLayoutParams().height = imageSize;
      ImageView imageView = (ImageView) layoutView.findViewById(R.id.image);
      ImageView removeView = (ImageView) layoutView.findViewById(R.id.remove);
      ImageItem item = items.get(position);
      // Entries without a uri draw the add icon and hide the remove button; the others load
      // item.path as a bitmap through Glide, with the add icon as placeholder and error image.
      if (item.uri == null) {
        imageView.setImageResource(R.drawable.pic_feedback_add);
        removeView.setVisibility(View.GONE);
      } else {
        RequestBuilder<?> builder = FeedbackActivity.this.getGlide().asBitmap();
        builder.load(item.path);
        builder.dontAnimate().placeholder(R.drawable.pic_feedback_add).error(R.drawable.pic_feedback_add).into(imageView);
        removeView.setVisibility(View.VISIBLE);
      }
      imageView.setOnClickListener(new PhotoAddClickListener(this, item));
      removeView.setOnClickListener(new PhotoRemoveClickListener(this, item));
      return layoutView;
    }

    @Override
    public void notifyDataSetChanged() {
      // Every list change reported through the adapter also refreshes the count label.
      super.notifyDataSetChanged();
      updateImageCount();
    }
  }

  /**
   * Uploads one file synchronously with the STS credentials in the bean and returns the prefixed
   * URL, or an empty string on a client or service error.
   */
  public String uploadToOss(FileUploadBean fileWrapper) {
    new File(fileWrapper.localFilePath);
    // The key joins ossPath, a UUID without dashes, the current time in milliseconds and .jpg, so
    // repeated uploads of one file get distinct keys.
    String objectKey =
        fileWrapper.ossPath + UUID.randomUUID().toString().replaceAll("-", "") + System.currentTimeMillis() + ".jpg";
    PutObjectRequest put = new PutObjectRequest(OssConfig.bucketName, objectKey,
        fileWrapper.localFilePath);
    OSSStsTokenCredentialProvider credentialProvider =
        new OSSStsTokenCredentialProvider(fileWrapper.accessKeyId, fileWrapper.secretAccessKey,
            fileWrapper.securityToken);
    OSS oss =
        new OSSClient(this.getApplicationContext(), OssConfig.ossEndpoint, credentialProvider);
    try {
      oss.putObject(put);
      return OssConfig.urlPrefix + put.getObjectKey();
    } catch (ClientException e) {
      e.printStackTrace();
      return "";
    } catch (ServiceException e) {
      return "";
    }
  }

  public static void startFeedbackActivity(Context context) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    context.startActivity(intent);
  }
}
