package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.BaseRes;

import app.ui.mvp.PageView;

/**
 * 私聊UI
 */

public interface ChatCallback extends PageView {
    /**
     * Each method takes the other user's id first, identifying which conversation the update is
     * for.
     */
    void showMsgDetail(Long theOtherU, MsgDetail msgDetail);

    void onMsgActionResult(Long theOtherU, MsgDetail msgDetail, int code, BaseRes res, Throwable me);

    void showMsgCount(Long userId, Integer count, Integer status);

    void showMsgNotice(Long userId, Integer status, String notice);

    void setMsgRead(Long theOtherU, boolean success);

    void setLoading(boolean res);

    void setUserOnline(Long userId, boolean isOnline);

    void showToast(String toast);
}
