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
            // The button is disabled only for the synchronous openMediaPicker call and is enabled
            // again right after it.
            TeamChatActivity.getPictureButton(activity).setEnabled(false);
            TeamChatActivity.openMediaPicker(activity, 1);
            TeamChatActivity.getPictureButton(activity).setEnabled(true);
        } else {
            // When permission is denied, a dialog shows attach_default and no picker opens.
            MessageDialog.showMessage(TeamChatActivity.getPermissionDeniedContext(activity), R.string.attach_default);
        }
    }

}
