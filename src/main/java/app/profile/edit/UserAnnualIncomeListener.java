/*
 * Applies an annual income chosen in the income dialog to the user profile editor. It shows the
 * income's text and stores its code in the edit request from ensureEditReq; null selections are
 * ignored.
 */
package app.profile.edit;

import com.zalnotia.meeu.entity.AnnualIncome;
import com.zalnotia.meeu.group.me.UserBaseEditActivity;
import com.zalnotia.meeu.network.bean.user.AddUserBaseReq;

import app.dataoption.listener.AnnualIncomeDialog;

public class UserAnnualIncomeListener implements AnnualIncomeDialog.OnIncomeSelectedListener {

    public final UserBaseEditActivity activity;

    public UserAnnualIncomeListener(UserBaseEditActivity act) {
        activity = act;
    }

    @Override
    public void onIncomeSelected(AnnualIncome income) {
        if (income != null) {
            activity.annualIncomeText.setText(income.text);
            AddUserBaseReq reqRef = activity.ensureEditReq();
            reqRef.annualIncome = income.code;
        }
    }
}
