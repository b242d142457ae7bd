/*
 * Bridges a confirmed report dialog back to the chat adapter, which then plays its result
 * animation.
 */
package app.team;

import app.home.presenter.ReportDialog;

public class ChatPanelCallback implements ReportDialog.ReportDialogListener {

    public final TeamChatAdapter parent;

    public ChatPanelCallback(TeamChatAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        this.parent.showResultAnimation();
    }

}
