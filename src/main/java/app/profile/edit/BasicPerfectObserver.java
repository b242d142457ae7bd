/*
 * Handles the profile-completeness response for MeFragment. On a successful reply with data, it
 * stamps the fragment's refresh time and shows one of two messages: a formatted tip with the
 * whole-number percentage, or a completed message.
 */
package app.profile.edit;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.network.bean.user.GetBasicPerfectRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import app.util.NumberUtils;

public class BasicPerfectObserver extends ApiObserver<GetBasicPerfectRes> {

    public final MeFragment fragment;

    public BasicPerfectObserver(MeFragment fragment, Context context, String apiTag,
                                boolean fullScreen) {
        super(context, apiTag, fullScreen);
        this.fragment = fragment;
    }

    @Override
    public void onNext(GetBasicPerfectRes t) {
        super.onNext(t);
        if (t.success && t.data != null) {
            // The fragment may have no host activity at this point; without it there is no context
            // for the string lookup, so the update is skipped.
            if (MeFragment.getHostActivity(fragment) == null) return;

            MeFragment.setLastRefreshTime(fragment, System.currentTimeMillis());
            double percent = NumberUtils.unboxDouble(t.data.perfect, 100.0);
            // The cast truncates, so 99.9 becomes 99 and still shows the tip rather than the
            // completed message.
            int perfect = (int) percent;
            if (perfect < 100) {
                String tip = String.format(MeFragment.getHostContext(fragment).getString(R.string.perfectTips),
                        perfect);
                Spanned tipText = Html.fromHtml(tip);
                MeFragment.getPerfectText(fragment).setText(tipText);
            } else {
                MeFragment.getPerfectText(fragment).setText(R.string.perfectTips2);
            }
        }
    }
}
