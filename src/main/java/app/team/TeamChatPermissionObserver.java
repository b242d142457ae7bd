package app.team;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.team.TeamChatActivity;
import com.zalnotia.meeu.network.permission.PermissionObserver;

import app.ui.widget.MessageDialog;

public class TeamChatPermissionObserver extends PermissionObserver {

    public final TeamChatActivity activity;

    public TeamChatPermissionObserver(TeamChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermission(boolean granted) {
        if (granted) {
            // The button is disabled only for the synchronous pickMedia call and is enabled
            // again right after it.
            activity.pictureButton.setEnabled(false);
            activity.pickMedia(1);
            activity.pictureButton.setEnabled(true);
        } else {
            // When permission is denied, a dialog shows attach_default and no picker opens.
            MessageDialog.showMessage(activity, R.string.attach_default);
        }
    }

}
