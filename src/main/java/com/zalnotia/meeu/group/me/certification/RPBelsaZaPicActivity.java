/*
 * Collects two certification photos, a document front and a hand-held photo, uploads them to OSS
 * and then submits the real-person proof with the uploaded URLs. The holder name, card number and
 * certificate type arrive as intent extras written by startWithCertType, and certType decides
 * which labels, icons and toast texts the two slots use. Tapping a slot either previews the chosen
 * image or opens the album picker after setting isFront, so the picker's listener can tell which
 * slot the image is for. Submitting checks both local paths and then starts uploadFile, an Rx
 * chain that fetches an OSS path, uploads and reports to ImageUploadObserver with a request code.
 * The static accessors and setters give code outside this class access to the page's fields,
 * uploadFile and submitProof.
 */
package com.zalnotia.meeu.group.me.certification;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.zalnotia.meeu.group.news.SingleLargePictureActivity;
import com.zalnotia.meeu.network.bean.oss.FileUploadBean;
import com.zalnotia.meeu.network.bean.oss.GetOssPathReq;
import com.zalnotia.meeu.network.bean.user.cert.AddRealPersonProofReq;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.oss.OssConfig;
import app.album.picker.AlbumNavigator;
import app.belsaza.CertPicSelectListener;
import app.belsaza.CloseClickListener;
import app.belsaza.ImageUploadObserver;
import app.belsaza.OssPathMapper;
import app.belsaza.StsUploadFunction;
import app.belsaza.SubmitCertObserver;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.ui.widget.MessageDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import io.reactivex.schedulers.Schedulers;

public class RPBelsaZaPicActivity extends BaseActivity {

    public View backView;
    public TextView submitButton;

    public TextView tipText;

    public FrameLayout frontPhotoFrame;
    public TextView frontLabel;
    public ImageView frontIcon;
    public ImageView frontPhotoView;

    public FrameLayout backPhotoFrame;
    public TextView backLabel;
    public ImageView backIcon;
    public ImageView backPhotoView;

    /**
     * Holder name, card number and certificate type, copied from the launching intent in
     * initListeners and sent unchanged in submitProof.
     */
    public String cardRealName;
    public String cardNo;
    public int certType;

    /**
     * Local paths of the chosen images; submit refuses to start while either is empty, and a
     * non-empty path turns a tap on its slot frame into a preview.
     */
    public String frontImagePath;
    public String backImagePath;

    /**
     * Remote URLs of the uploaded images, written only through the static setters and read by
     * submitProof as photoUrl and holdPhotoUrl.
     */
    public String frontPhotoUrl;
    public String backPhotoUrl;

    public AlbumNavigator imagePicker;

    /**
     * Slot the next picked image belongs to, true for the front and false for the hand-held slot;
     * set just before every pickImage call and readable through the static isFront accessor.
     */
    public boolean isFront;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_person_cert_upload_pic;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The label and icon views changed below must already be bound by initData, or these calls
        // throw a NullPointerException.
        cardRealName = getIntent().getStringExtra("Extra_CardRealName");
        cardNo = getIntent().getStringExtra("Extra_CardNo");
        // Without the extra the type defaults to 11, the same value start passes, so the ID-card
        // labels and icons are shown.
        certType = getIntent().getIntExtra("Extra_CertType", 11);

        if (certType == 11) {
            frontLabel.setText(R.string.cert_reminder_id_mask);
            frontIcon.setImageResource(R.drawable.icon_cert_upload_pic_mask);
            backLabel.setText(R.string.cert_reminder_id_take_mask);
            backIcon.setImageResource(R.drawable.icon_cert_upload_pic_take_mask);
        } else {
            frontLabel.setText(R.string.cert_reminder_special_front);
            frontIcon.setImageResource(R.drawable.icon_cert_special_front);
            backLabel.setText(R.string.cert_reminder_special_back);
            backIcon.setImageResource(R.drawable.icon_cert_special_back);
        }

        // The picker's listener gets this page so picked images can reach it; onActivityResult
        // forwards results to this same picker.
        imagePicker = new AlbumNavigator();
        imagePicker.setListener(new CertPicSelectListener(this));
    }

    @Override
    public void initViews() {
        super.initViews();
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        frontPhotoFrame.setOnClickListener(this);
        frontPhotoView.setOnClickListener(this);
        backPhotoFrame.setOnClickListener(this);
        backPhotoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        backView = findViewById(R.id.back_view);
        submitButton = (TextView) findViewById(R.id.submit_button);
        tipText = (TextView) findViewById(R.id.tip_text);
        tipText.setText(Html.fromHtml(getString(R.string.cert_reminder_upload_pic)));

        frontPhotoFrame = (FrameLayout) findViewById(R.id.front_photo_frame);
        frontLabel = (TextView) findViewById(R.id.front_label);
        frontIcon = (ImageView) findViewById(R.id.front_icon);
        frontPhotoView = (ImageView) findViewById(R.id.front_photo);

        backPhotoFrame = (FrameLayout) findViewById(R.id.back_photo_frame);
        backLabel = (TextView) findViewById(R.id.back_label);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        backPhotoView = (ImageView) findViewById(R.id.back_photo);

        // Both frames get the screen width minus 76dp and a fixed 609:360 shape, e.g. a 1080px
        // screen at density 3 gives 1080 - 228 = 852px wide and 852 * 360 / 609 = 503px high after
        // integer division.
        int width = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 76.0F);
        int height = width * 360 / 609;
        frontPhotoFrame.getLayoutParams().width = width;
        frontPhotoFrame.getLayoutParams().height = height;
        backPhotoFrame.getLayoutParams().width = width;
        backPhotoFrame.getLayoutParams().height = height;
    }

    /**
     * Builds the proof request from the intent extras and the two uploaded URLs and sends it on
     * the IO scheduler; SubmitCertObserver handles the response on the main thread and receives
     * this page, the host activity and the endpoint path.
     */
    public final void submitProof() {
        AddRealPersonProofReq addRealPersonProofReq = new AddRealPersonProofReq();
        addRealPersonProofReq.realName = cardRealName;
        addRealPersonProofReq.idCardCode = cardNo;
        addRealPersonProofReq.idCardType = certType;
        addRealPersonProofReq.photoUrl = frontPhotoUrl;
        addRealPersonProofReq.holdPhotoUrl = backPhotoUrl;

        RetrofitManager.getInstance()
                .api()
                .addRealPersonProof(addRealPersonProofReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitCertObserver(
                        this, activity, "user/meeu/app/user/addRealPersonProof"));
    }

    public final void pickImage() {
        AlbumNavigator.openBrowser(activity, 3, null, 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album picker sees each result first; only results it does not consume reach the base
        // class.
        if (!imagePicker.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the page directly: leaving goes through this confirmation dialog,
        // whose positive button gets a CloseClickListener for this page.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessageRes(R.string.cert_reminder_exit_with_no_submit);
        dialog.setPositiveButton(R.string.cert_reminder_exit_confirm, new CloseClickListener(this));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Every path through this method, including the early returns, reports the click to
        // SensorsData exactly once.
        if (v == backView) {
            onBackPressed();
        } else if (v == submitButton) {
            // The front path is checked first, so with both slots empty only the front message
            // appears; the wording depends on whether certType is the ID-card type 11.
            if (StringUtils.isEmpty(frontImagePath)) {
                if (certType == 11) {
                    showToast("未添加身份证人像面照片");
                } else {
                    showToast("未添加证件个人信息页照片");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (StringUtils.isEmpty(backImagePath)) {
                if (certType == 11) {
                    showToast("未添加手持身份证照片");
                } else {
                    showToast("未添加手持证件照片");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Upload starts with the front image under request code 1, which ImageUploadObserver
            // receives together with the upload result.
            uploadFile(frontImagePath, 1);
        } else if (v == frontPhotoFrame) {
            // A frame whose slot already holds an image opens a full-size preview instead of the
            // picker, while tapping the photo view itself always picks a replacement.
            if (StringUtils.isNotEmpty(frontImagePath)) {
                previewPicture(frontImagePath);
            } else {
                isFront = true;
                pickImage();
            }
        } else if (v == frontPhotoView) {
            isFront = true;
            pickImage();
        } else if (v == backPhotoFrame) {
            if (StringUtils.isNotEmpty(backImagePath)) {
                previewPicture(backImagePath);
            } else {
                isFront = false;
                pickImage();
            }
        } else if (v == backPhotoView) {
            isFront = false;
            pickImage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void previewPicture(String localPath) {
        SingleLargePictureActivity.start(activity, localPath, null, false);
    }

    /**
     * 上传文件到OSS
     * @param localFilePath 本地文件路径
     * @param reqCode 传给上传结果回调的标识
     */
    public final void uploadFile(String localFilePath, final int reqCode) {
        // Nothing in this method undoes these two calls; the loading view is hidden through the
        // static refreshPage, refreshPageFor or finishLoading.
        submitButton.setClickable(false);
        showLoading();

        // The bean starts with only the local path; OssPathMapper receives it alongside the OSS
        // path response.
        FileUploadBean fileUploadBean = new FileUploadBean();
        fileUploadBean.localFilePath = localFilePath;

        GetOssPathReq getOssPathReq = new GetOssPathReq();
        getOssPathReq.type = 7;

        // Only the observer is moved to the main thread; the path request and both flatMap stages
        // run off it.
        RetrofitManager.getInstance()
                .api()
                .getOssPath(getOssPathReq)
                .subscribeOn(Schedulers.io())
                .flatMap(new OssPathMapper(
                        RPBelsaZaPicActivity.this,
                        fileUploadBean))
                .flatMap(new StsUploadFunction(RPBelsaZaPicActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageUploadObserver(this, reqCode));
    }

    /**
     * Uploads the local file with the STS credentials carried in the bean and returns
     * OssConfig.endpoint plus the object key. The key is ossPath followed by the file name, e.g.
     * ossPath "cert/" and "/sdcard/DCIM/a.jpg" give "cert/a.jpg".
     */
    public String uploadToOss(FileUploadBean fileUploadBean) {
        File file = new File(fileUploadBean.localFilePath);
        String objectKey = fileUploadBean.ossPath + file.getName();
        String localFile = fileUploadBean.localFilePath;
        PutObjectRequest putObjectRequest = new PutObjectRequest(
                OssConfig.bucketName, objectKey, localFile);

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                fileUploadBean.accessKeyId,
                fileUploadBean.secretAccessKey,
                fileUploadBean.securityToken);

        // A new client is built for each call from the bean's temporary credentials, so each
        // upload uses the token that came with its own bean.
        OSS oss = new OSSClient(
                getApplicationContext(),
                OssConfig.ossEndpoint,
                credentialProvider
        );

        try {
            // putObject blocks until the upload ends, so this method must not be called on the
            // main thread.
            oss.putObject(putObjectRequest);
            return OssConfig.endpoint + putObjectRequest.getObjectKey();
        } catch (ClientException e) {
            // 本地异常如网络异常等
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
        }
        // Reached only when putObject throws one of the two caught exceptions; callers then get an
        // empty string instead of an exception.
        return "";
    }

    /**
     * Launches for result with type 11; reqCode comes back to the caller's onActivityResult.
     */
    public static void start(Activity activity, int reqCode, String cardRealName, String cardNo) {
        startWithCertType(activity, reqCode, cardRealName, cardNo, 11);
    }

    public static void startWithCertType(Activity activity, int reqCode,
            String cardRealName, String cardNo, int certType) {
        Intent intent = new Intent(activity, RPBelsaZaPicActivity.class);
        intent.putExtra("Extra_CardRealName", cardRealName);
        intent.putExtra("Extra_CardNo", cardNo);
        intent.putExtra("Extra_CertType", certType);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * getBaseActivity and getHostActivity both return the same activity field.
     */
    public static BaseActivity getBaseActivity(RPBelsaZaPicActivity page) {
        return page.activity;
    }

    public static BaseActivity getHostActivity(RPBelsaZaPicActivity page) {
        return page.activity;
    }

    public static TextView getSubmitButton(RPBelsaZaPicActivity page) {
        return page.submitButton;
    }

    public static ImageView getFrontIcon(RPBelsaZaPicActivity page) {
        return page.frontIcon;
    }

    public static ImageView getBackIcon(RPBelsaZaPicActivity page) {
        return page.backIcon;
    }

    public static ImageView getFrontPhotoView(RPBelsaZaPicActivity page) {
        return page.frontPhotoView;
    }

    public static ImageView getBackPhotoView(RPBelsaZaPicActivity page) {
        return page.backPhotoView;
    }

    public static boolean isFront(RPBelsaZaPicActivity page) {
        return page.isFront;
    }

    /**
     * Starts an upload with any request code, with the same loading view and disabled submit
     * button as uploadFile.
     */
    public static void uploadFileFor(RPBelsaZaPicActivity page, String localPath, int index) {
        page.uploadFile(localPath, index);
    }

    public static String getBackImagePath(RPBelsaZaPicActivity page) {
        return page.backImagePath;
    }

    /**
     * Like the other setters, returns the value just assigned, as a Java assignment expression
     * does.
     */
    public static String setBackPhotoUrl(RPBelsaZaPicActivity page, String backPhotoUrl) {
        return page.backPhotoUrl = backPhotoUrl;
    }

    public static String setFrontPhotoUrl(RPBelsaZaPicActivity page, String frontPhotoUrl) {
        return page.frontPhotoUrl = frontPhotoUrl;
    }

    public static void submitProofFor(RPBelsaZaPicActivity page) {
        page.submitProof();
    }

    /**
     * refreshPage, refreshPageFor and finishLoading all only hide the loading view; none of them
     * makes the submit button clickable again.
     */
    public static void refreshPage(RPBelsaZaPicActivity page) {
        page.hideLoadingView();
    }

    public static void refreshPageFor(RPBelsaZaPicActivity page) {
        page.hideLoadingView();
    }

    public static void finishLoading(RPBelsaZaPicActivity page) {
        page.hideLoadingView();
    }

    public static String setFrontImagePath(RPBelsaZaPicActivity page, String frontImagePath) {
        return page.frontImagePath = frontImagePath;
    }

    public static String setBackImagePath(RPBelsaZaPicActivity page, String backImagePath) {
        return page.backImagePath = backImagePath;
    }
}
