package com.zalnotia.meeu.group.mainframe;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.entity.UserConfig;
import com.zalnotia.meeu.network.bean.BaseReq;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.dating.GetUnLookReadCountRes;
import com.zalnotia.meeu.network.bean.dating.QueryUnReadCountRes;
import com.zalnotia.meeu.network.bean.user.JudgePrivacyPolicyReq;
import com.zalnotia.meeu.network.bean.version.CheckVersionRes;
import com.zalnotia.meeu.network.retrofit.ApiException;
import com.zalnotia.meeu.network.retrofit.ApiObserver;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import app.dao.relation.UserConfigDao;
import app.dating.chat.LoginManager;
import app.home.presenter.ApkInstaller;
import app.util.DateUtils;
import app.util.PrefUtils;
import app.util.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The jobs the main frame starts once it is open: the unread counts behind the messages badge, the
 * stored privacy-policy notice and the version check; the day's sign-in each time it comes to the front.
 */
public final class MainFrameJobs {

    public static final String PRIVACY_POLICY_UPDATED = "PrivacyPolicyUpdated";

    private MainFrameJobs() {
    }

    public static void run(MainFrameActivity activity) {
        loadUnreadCounts(activity);
        showPrivacyPolicyUpdate(activity);
        checkVersion(activity);
    }

    /** "Interested in me" and "visited me" counts, stored where the badge and the messages tab read them. */
    public static void loadUnreadCounts(final MainFrameActivity activity) {
        RetrofitManager.getInstance().api().queryUnReadCount(new BaseReq())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<QueryUnReadCountRes>(activity, "dating/meeu/app/userInterested/queryUnReadCount", false) {
                    @Override
                    public void onNext(QueryUnReadCountRes res) {
                        if (res.success && res.data != null) {
                            saveCount(activity, "InterestedMeUnreadCounts", res.data.unReadCount);
                        }
                    }
                });
        RetrofitManager.getInstance().api().getUnLookReadCount(new BaseReq())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<GetUnLookReadCountRes>(activity, "dating/meeu/app/dating/getUnLookReadCount", false) {
                    @Override
                    public void onNext(GetUnLookReadCountRes res) {
                        if (res.success && res.data != null) {
                            saveCount(activity, "VisitedMeUnreadCounts", res.data.unReadCount);
                        }
                    }
                });
    }

    static void saveCount(MainFrameActivity activity, String key, Long count) {
        PrefUtils.putLong2(activity, key, count == null ? 0L : count);
        if (!activity.isFinishing()) {
            activity.updateInterestedBadge();
        }
    }

    /** The device sign-in (addUserLogin), once a day: a login of the same day has already signed in. */
    public static void signInToday(MainFrameActivity activity) {
        if (DateUtils.isSameDayMillis(PrefUtils.getLong2(activity, "SignInTime"), System.currentTimeMillis())) {
            return;
        }
        LoginManager loginManager = new LoginManager(activity);
        loginManager.setCallback(new LoginManager.LoginCallback() {
            @Override
            public void onError(ApiException e) {
                // A sign-in without a device number is tried again at the next start.
            }
        });
        loginManager.restartDeviceLogin();
    }

    /**
     * A PrivacyPolicyUpdated message leaves its id and text in UserConfig; the text is shown until the
     * user acknowledges it and the server has taken the acknowledgement.
     */
    public static void showPrivacyPolicyUpdate(final MainFrameActivity activity) {
        final UserConfig config = UserConfigDao.getInstance(activity).getConfig(PRIVACY_POLICY_UPDATED);
        if (config == null || StringUtils.isEmpty(config.flag1)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(config.flag1)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        JudgePrivacyPolicyReq req = new JudgePrivacyPolicyReq();
                        req.id = PrefUtils.getLong2(activity, "UserId");
                        RetrofitManager.getInstance().api().judgePrivacyPolicy(req)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiObserver<BaseRes>(activity, "user/meeu/app/privacyPolicy/judgePrivacyPolicy") {
                                    @Override
                                    public void onNext(BaseRes res) {
                                        if (res.success) {
                                            UserConfigDao.getInstance(activity).removeConfig(PRIVACY_POLICY_UPDATED);
                                        }
                                    }
                                });
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** A newer version (the reply carries its download address) is offered with its notes. */
    public static void checkVersion(final MainFrameActivity activity) {
        RetrofitManager.getInstance().api().checkVersion(new BaseReq())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CheckVersionRes>(activity, "base/meeu/app/version/checkVersion", false) {
                    @Override
                    public void onNext(final CheckVersionRes res) {
                        if (!res.success || res.data == null || StringUtils.isEmpty(res.data.downloadUrl)
                                || activity.isFinishing()) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setMessage(res.data.connent)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        ApkInstaller.downloadApk(activity, res.data.downloadUrl, false);
                                    }
                                })
                                .show();
                    }
                });
    }
}
