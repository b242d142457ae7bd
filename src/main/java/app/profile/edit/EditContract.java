package app.profile.edit;

import com.zalnotia.meeu.network.bean.user.EggInfo;

/**
 * The egg queries a secret-card page asks its presenter for.
 */
public interface EditContract {

    void loadUserEggInfo(long userId);

    void loadOthersEggInfo(EggInfo eggInfo, long friendUserId);
}
