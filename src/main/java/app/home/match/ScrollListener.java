/*
 * Drives preloading of the match list from the scroll position. When scrolling stops, it raises
 * the exposure peak and records the looked user at the last visible position. It then starts a
 * type-1 load at six cards left or at the last card, but only if that position has not already
 * triggered a load, photo status is on, and the last reply allows more.
 */
package app.home.match;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.dating.chat.VerifyState;
import app.util.Logger;

/**
 * Acts only when scrolling stops. The exposure count keeps the highest last visible position
 * reached.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final MatchV5Fragment fragment;

    public ScrollListener(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast assumes a LinearLayoutManager; any other layout manager throws
            // ClassCastException here.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (recyclerView.getAdapter() == null || manager == null) {
                return;
            }
            int totalCount = recyclerView.getAdapter().getItemCount();
            int currentPos = manager.findLastVisibleItemPosition();
            if (currentPos > fragment.exposureCount) {
                fragment.exposureCount = currentPos;
            }
            Logger.log("onScrollStateChanged：" + totalCount + " ======== " + currentPos);
            fragment.addLookedMatchUser2(currentPos);

            // lookedStates keys are positions that already started a load. Marking them before
            // loadMatches keeps a second idle stop at the same position from loading twice.
            if (fragment.lookedStates.containsKey(currentPos)) {
                Logger.log("onScrollStateChanged：该position已经加载过了~~~~");
                return;
            }
            if (!VerifyState.getInstance().isPhotoStatus()) {
                return;
            }
            // 上一批返回700002状态或没有数据时不再加载
            if (fragment.matchResponse != null) {
                if (String.valueOf(700002L).equals(fragment.matchResponse.codeRefush)) {
                    return;
                }
                // A null matchResponse skips both checks, so loading can go ahead before any reply
                // exists.
                if (fragment.matchResponse.data == null || fragment.matchResponse.data.userMatchInfoResList.size() == 0) {
                    return;
                }
            }

            // 剩余六个时静默加载下一批
            if (totalCount - currentPos == 6) {
                Logger.log("onScrollStateChanged：静默下载下一批~~~~");
                fragment.lookedStates.put(currentPos, false);
                fragment.loadMatches(1);
                AnalyticsTracker.trackMeetLoadMore("预加载");
            }
            // 滑动到最后一张时加载下一批
            if (totalCount - (currentPos + 1) == 0) {
                Logger.log("onScrollStateChanged：滑动到最后一张了，下载下一批~~~~");
                fragment.lookedStates.put(currentPos, false);
                fragment.loadMatches(1);
                AnalyticsTracker.trackMeetLoadMore("上拉加载");
            }
        }
    }

}
