/*
 * Runnable that, when run, only asks the fragment to show its next questionnaire.
 */
package app.home.match;

public class RefreshListTask implements Runnable {
    public final MatchV5Fragment fragment;

    public RefreshListTask(MatchV5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showNextQuestionnaire();
    }
}
