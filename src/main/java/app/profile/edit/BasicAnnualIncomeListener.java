/*
 * Records an annual income chosen in the income dialog on the host activity's requirement request,
 * using its code for the request and its text for the on-screen label.
 */
package app.profile.edit;

import com.zalnotia.meeu.entity.AnnualIncome;
import com.zalnotia.meeu.group.me.BasicRequirementsModifyActivity;

import app.dataoption.listener.AnnualIncomeDialog;

public class BasicAnnualIncomeListener implements AnnualIncomeDialog.OnIncomeSelectedListener {

    public final BasicRequirementsModifyActivity activity;

    public BasicAnnualIncomeListener(BasicRequirementsModifyActivity host) {
        activity = host;
    }

    @Override
    public void onIncomeSelected(AnnualIncome income) {
        // A null selection is ignored, so the previous code and label stay in place.
        if (income != null) {
            activity.request.annualIncome = income.code;
            activity.incomeText.setText(income.text);
        }
    }
}
