/*
 * Runnable whose only action, when run, is to dismiss the fragment's questionnaire alert.
 */
package app.home.match;

public class LoadMoreTask implements Runnable {
    public final MatchV5Fragment fragment;

    public LoadMoreTask(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissQuestionnaireAlert();
    }
}
