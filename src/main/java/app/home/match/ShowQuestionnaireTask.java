/*
 * Shows a questionnaire in the fragment's alert view. The view is attached to the activity and
 * given its dismiss listener only on the first run, then reused. Each run puts this task's
 * questionnaire into the view and shows it. The dismiss listener stays tied to the first task, but
 * it only reads that task's fragment.
 */
package app.home.match;

import com.zalnotia.meeu.entity.msg.MsgBodyQuestionnaire;
import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class ShowQuestionnaireTask implements Runnable {
    public final MatchV5Fragment fragment;
    public final MsgBodyQuestionnaire questionnaire;

    public ShowQuestionnaireTask(MatchV5Fragment fragment, MsgBodyQuestionnaire questionnaire) {
        this.fragment = fragment;
        this.questionnaire = questionnaire;
    }

    @Override
    public void run() {
        if (fragment.questionnaireAlert == null) {
            fragment.questionnaireAlert = QuestionnaireAlertView.attachToActivity(fragment.activity);
            fragment.questionnaireAlert.setOnDismissListener(new QuestionnaireDismissListener(this));
        }
        fragment.questionnaireAlert.setData(questionnaire);
        fragment.questionnaireAlert.show();
    }
}
