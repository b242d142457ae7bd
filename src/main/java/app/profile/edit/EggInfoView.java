/*
 * Page view that also accepts a list of egg info items to display.
 */
package app.profile.edit;

import com.zalnotia.meeu.network.bean.user.EggInfo;

import java.util.List;

import app.ui.mvp.PageView;

public interface EggInfoView extends PageView {
    void showEggInfo(List<EggInfo> message);
}
