/*
 * Fills the certification intro screen with two text lists from the content response. On success
 * the page state is reset, and contentFirst and contentTwo are each split on "##" into rows for
 * contentList and ruleList. On failure or error the page is reset when no token is held; otherwise
 * the default fail view is shown.
 */
package app.belsaza;

import android.content.Context;

import app.config.AppConstants;
import com.zalnotia.meeu.group.me.certification.RPCertActivity;
import com.zalnotia.meeu.network.bean.user.GetRpbContentRes;
import com.zalnotia.meeu.network.retrofit.ApiObserver;

import java.util.Arrays;
import java.util.List;

public class RPContentObserver extends ApiObserver<GetRpbContentRes> {

    public final RPCertActivity activity;

    public RPContentObserver(RPCertActivity activity, Context context, String failMessage) {
        super(context, failMessage);
        this.activity = activity;
    }

    @Override
    public void onNext(GetRpbContentRes result) {
        super.onNext(result);
        if (result.success && result.data != null) {
            // The reset runs even if both content strings are null, and in that case neither list
            // gets a new adapter.
            activity.resetPageState();
            String s = result.data.contentFirst;
            if (s != null) {
                // "a##b##c" gives three rows a, b and c; text without "##" gives one row;
                // String.split drops trailing empty parts, so "a##" gives just a.
                List<String> lc = Arrays.asList(s.split("##"));
                // activity.new creates the inner TextItemAdapter bound to that activity instance.
                activity.contentList.setAdapter(activity.new TextItemAdapter(lc));
            }
            s = result.data.contentTwo;
            if (s != null) {
                List<String> lc = Arrays.asList(s.split("##"));
                activity.ruleList.setAdapter(activity.new TextItemAdapter(lc));
            }
        }
        else {
            // With no token the page is reset instead of showing the fail view.
            if (AppConstants.token == null)
                activity.resetPageState();
            else
                activity.showDefaultFailView();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (AppConstants.token == null)
            activity.resetPageState();
        else
            activity.showDefaultFailView();
    }
}
