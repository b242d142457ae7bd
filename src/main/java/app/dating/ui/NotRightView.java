/*
 * View contract for the not-suitable list. On failure, success is false and the list is null. The
 * page number and size echo the values from the originating request.
 */
package app.dating.ui;

import app.ui.mvp.PageView;
import com.zalnotia.meeu.network.bean.dating.QueryNotRightListRes;

import java.util.List;

public interface NotRightView extends PageView
{
    /**
     * 显示不合适列表.
     *
     * @param pageNo 当前页号
     * @param pageSize 每页数据量
     */
    void showNotRightList(boolean success, int pageNo, int pageSize, List<QueryNotRightListRes.DataBean> list);
}
