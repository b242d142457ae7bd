/*
 * When the alert is dismissed, it clears the fragment's questionnaireShowing flag first and then
 * asks for the next questionnaire. It reaches the fragment through the task that created this
 * listener.
 */
package app.home.match;

import com.zalnotia.meeu.group.match.QuestionnaireAlertView;

public class QuestionnaireDismissListener implements QuestionnaireAlertView.DismissListener {
    public final ShowQuestionnaireTask parentTask;

    public QuestionnaireDismissListener(ShowQuestionnaireTask task) {
        this.parentTask = task;
    }

    @Override
    public void onDismiss() {
        parentTask.fragment.questionnaireShowing = false;
        parentTask.fragment.showNextQuestionnaire();
    }
}
