/*
 * Routes card actions from the match card adapter back to the fragment. Refresh, more and user
 * taps each call loadMatches with their own type code. A swipe logs which profile fields the card
 * has and opens that user's home page. A like first asks for the real-name check and toggles
 * interest only when that check does not stop it.
 */
package app.home.match;

import android.widget.ImageView;

import com.zalnotia.meeu.common.view.TwitterLikeView;
import com.zalnotia.meeu.group.common.UserHomePageEnterCheckActivity;
import com.zalnotia.meeu.network.bean.dating.Experience;
import com.zalnotia.meeu.network.bean.match.MatchUserInfo;

import app.analytics.AnalyticsTracker;
import app.util.StringUtils;

import java.util.List;

public class MatchAdapterCallback implements MatchCardAdapter.CardActionListener {
    public final MatchV5Fragment fragment;

    public MatchAdapterCallback(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Each entry point passes its own type code to loadMatches: 2 here, 4 for the more action
        // and 1 for a user tap.
        fragment.loadMatches(2);
    }

    @Override
    public void onCardSwiped(MatchUserInfo matchInfo) {
        boolean hasIntroduction = StringUtils.hasText(matchInfo.getUserIntroduce());
        boolean hasHeight = matchInfo.height != null;
        boolean hasEducation = matchInfo.schoolRecord != null;
        boolean hasProfession = matchInfo.professional != null;
        boolean hasIncome = matchInfo.annualIncome != null;
        boolean hasPhoto = StringUtils.hasText(matchInfo.matchUserPicurl);
        // The null check must come first, because comparing a null wrapper with 1 would throw when
        // it is unboxed. Only a value of exactly 1 counts as best match.
        boolean isBestMatch = matchInfo.rpbstatus != null && matchInfo.rpbstatus == 1;
        boolean hasLocation = StringUtils.hasText(matchInfo.currentPosition);
        AnalyticsTracker.trackClickHomeCard(hasIntroduction, hasHeight, hasEducation, hasProfession, hasIncome, hasPhoto, isBestMatch, hasLocation);
        List<Experience> experienceList = matchInfo.userExperienceRes;

        // With no experiences, the card's own object is passed on. Otherwise a new object carries
        // only the profile fields copied below. For example, a card with three experiences opens
        // the home page with a copy whose userExperienceRes is left unset.
        if (experienceList == null || experienceList.size() == 0) {
            UserHomePageEnterCheckActivity.start(fragment.activity, "首页", matchInfo.matchUserId, matchInfo);
        } else {
            MatchUserInfo matchUserInfo = new MatchUserInfo();
            matchUserInfo.matchUserId = matchInfo.matchUserId;
            matchUserInfo.matchUserPicurl = matchInfo.matchUserPicurl;
            matchUserInfo.matchUserName = matchInfo.matchUserName;
            matchUserInfo.birthday = matchInfo.birthday;
            matchUserInfo.constellation = matchInfo.constellation;
            matchUserInfo.currentPosition = matchInfo.currentPosition;
            matchUserInfo.height = matchInfo.height;
            matchUserInfo.weight = matchInfo.weight;
            matchUserInfo.professional = matchInfo.professional;
            matchUserInfo.schoolRecord = matchInfo.schoolRecord;
            matchUserInfo.hometownProvince = matchInfo.hometownProvince;
            matchUserInfo.hometownCity = matchInfo.hometownCity;
            UserHomePageEnterCheckActivity.start(fragment.activity, "首页", matchUserInfo.matchUserId, matchUserInfo);
        }
    }

    @Override
    public void onLikeClicked(ImageView iconView, TwitterLikeView iconImage, MatchUserInfo matchInfo) {
        // A true result returns at once, so toggleInterested runs only when showRealNameDialog
        // returns false.
        if (fragment.showRealNameDialog()) {
            return;
        }
        fragment.toggleInterested(matchInfo, iconView, iconImage);
    }

    @Override
    public void onMoreClicked() {
        fragment.loadMatches(4);
    }

    @Override
    public void onMatchUserClicked(MatchUserInfo matchInfo) {
        fragment.loadMatches(1);
    }
}
