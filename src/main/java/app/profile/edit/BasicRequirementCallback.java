/*
 * Page-view callback that receives the basic requirement data once it has been loaded.
 */
package app.profile.edit;

import com.zalnotia.meeu.network.bean.dating.GetUserBasicRequirementRes;

import app.ui.mvp.PageView;

public interface BasicRequirementCallback extends PageView {
    void onBasicRequirementLoaded(GetUserBasicRequirementRes.DataBean data);
}
