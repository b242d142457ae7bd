/*
 * Holds the lists of selectable head icons and backgrounds, filled from a server query or from a
 * JSON cache file in the app's files directory. queryHeadIcons fetches on the io scheduler and
 * delivers to a HeadIconBgObserver on the main thread. That observer calls back applyResponse or
 * reloadFromCache, and both end in updateIcons. The getters return the live lists, which
 * updateIcons clears and refills in place, so any held reference sees each update.
 */
package app.util;

import com.google.gson.Gson;
import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgReq;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;
import com.zalnotia.meeu.network.retrofit.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeadIconManager {
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, exactly once, by JVM class
     * initialization.
     */
    private static class InstanceHolder {
        public static final HeadIconManager INSTANCE = new HeadIconManager();
    }

    public final String cacheFileName = "QueryHeadIconBgRes";
    public List<QueryHeadIconBgRes.HeadIconBg> backgrounds;
    public List<QueryHeadIconBgRes.HeadIconBg> headIcons;

    public static HeadIconManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public HeadIconManager() {
        this.headIcons = new ArrayList<>();
        this.backgrounds = new ArrayList<>();
    }

    public List<QueryHeadIconBgRes.HeadIconBg> getHeadIcons() {
        return this.headIcons;
    }

    public final void readCache() {
        try {
            String res = FileUtils.readFile(new File(MyApplication.getInstance().getFilesDir().getPath(), "QueryHeadIconBgRes"));
            // A missing file makes readFile return null, Gson turns that into null, and
            // updateIcons ignores it. Malformed JSON throws and is only printed, which leaves both
            // lists as they were.
            updateIcons(new Gson().fromJson(res, QueryHeadIconBgRes.class));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void queryHeadIcons(QueryHeadIconBgReq req, HeadIconCallback callback) {
        RetrofitManager.getInstance().api().queryHeadIconBg(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HeadIconBgObserver(this, "user/meeu/app/user/defaultImg/query", callback));
    }

    public final void updateIcons(QueryHeadIconBgRes headIconRes) {
        if (headIconRes != null && headIconRes.data != null && headIconRes.data.pageInfo != null && headIconRes.data.pageInfo.total > 0) {
            List<QueryHeadIconBgRes.HeadIconBg> list = headIconRes.data.pageInfo.list;
            if (list != null && list.size() > 0) {
                // The first item's type chooses the list. A page starting with type 1 replaces
                // backgrounds and leaves headIcons untouched; types other than 0 and 1 change
                // nothing.
                if (list.get(0).type == 0) {
                    this.headIcons.clear();
                    this.headIcons.addAll(headIconRes.data.pageInfo.list);
                } else if (list.get(0).type == 1) {
                    this.backgrounds.clear();
                    this.backgrounds.addAll(headIconRes.data.pageInfo.list);
                }
            }
        }
    }

    public List<QueryHeadIconBgRes.HeadIconBg> getBackgrounds() {
        return this.backgrounds;
    }

    public static void reloadFromCache(HeadIconManager headIconManager) {
        headIconManager.readCache();
    }

    public static void applyResponse(HeadIconManager headIconManager, QueryHeadIconBgRes res) {
        headIconManager.updateIcons(res);
    }

    public interface HeadIconCallback {
        void onResult(Object res);
    }

}
