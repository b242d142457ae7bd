package app.dating.ui;

import com.zalnotia.meeu.entity.msg.MsgDetail;
import com.zalnotia.meeu.network.bean.BaseRes;

import app.ui.mvp.PageView;

/**
 * 私聊UI: the private chat screen as DatingPresenter and its observers drive it. Every call names
 * the other user first; the screen ignores calls for a conversation it no longer shows.
 */
public interface ChatCallback extends PageView {
    /** A message whose body changed (card or photo loaded): its row is redrawn. */
    void showMsgDetail(Long theOtherU, MsgDetail msgDetail);

    /**
     * Outcome of an invite request: code 1 sent from the invite button, 2 accepted, 3 refused;
     * res null when the request failed.
     */
    void onMsgActionResult(Long theOtherU, MsgDetail msgDetail, int code, BaseRes res, Throwable me);

    /** The mask-invite button: invite status and photo sub-status, null hides the button. */
    void showMsgCount(Long userId, Integer count, Integer status);

    /** An intimacy notice to animate while the stored intimacy status is still status. */
    void showMsgNotice(Long userId, Integer status, String notice);

    /** Whether the peer has read this user's messages. */
    void setMsgRead(Long theOtherU, boolean success);

    /** True when a preset message is available: an empty input turns send into quick send. */
    void setVoiceMode(boolean voiceMode);

    /** The preset message from getCallMessage, sent as typed text. */
    void sendPresetText(String text);

    void setUserOnline(Long userId, boolean isOnline);

    void hideLoading();
}
