/*
 * Receives the response of the query started by HeadIconManager.queryHeadIcons, feeds it back into
 * that manager, and then reports to the optional callback. A successful first page replaces the
 * matching in-memory list and is written to the cache file that HeadIconManager.readCache parses.
 * A failed or missing response makes the manager reload from that file instead.
 */
package app.util;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.network.bean.user.QueryHeadIconBgRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.io.File;

public class HeadIconBgObserver extends ApiObserver<QueryHeadIconBgRes> {
    public final HeadIconManager manager;
    public final HeadIconManager.HeadIconCallback callback;

    public HeadIconBgObserver(HeadIconManager headIconManager, String apiUrl, HeadIconManager.HeadIconCallback callback) {
        super(apiUrl);
        this.manager = headIconManager;
        this.callback = callback;
    }

    @Override
    public void onNext(QueryHeadIconBgRes queryHeadIconBgRes) {
        super.onNext(queryHeadIconBgRes);
        if (queryHeadIconBgRes != null && queryHeadIconBgRes.success) {
            // Later pages are not applied or cached; only the callback sees them.
            if (queryHeadIconBgRes.data.pageInfo.pageNum == 1) {
                HeadIconManager.applyResponse(this.manager, queryHeadIconBgRes);
                FileUtils.writeFile(queryHeadIconBgRes.toString(), new File(MyApplication.getInstance().getFilesDir().getPath(), "QueryHeadIconBgRes"));
            }
        } else {
            HeadIconManager.reloadFromCache(this.manager);
        }
        if (this.callback != null) {
            this.callback.onResult(queryHeadIconBgRes);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        HeadIconManager.reloadFromCache(this.manager);
        if (this.callback != null) {
            // On error the callback gets null. From onNext it gets the raw response, whether
            // successful or not.
            this.callback.onResult(null);
        }
    }

}
