/*
 * One distance-filter option, which can be stored locally as JSON and turned into display text.
 * saveToLocal writes the whole object through Gson under one fixed config key, and getFromLocal
 * reads that key back and parses it. A save therefore replaces the previous choice, and a read
 * before any save returns null.
 */
package com.zalnotia.meeu.network.bean.match;

import com.zalnotia.meeu.MyApplication;
import com.zalnotia.meeu.entity.UserConfig;

import app.dao.relation.UserConfigDao;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 类功能说明: 距离匹配类
 */
public class MatchDistance implements Serializable {

    public static final String NO_DISTANCE = "-1";

    /**
     * The single config key under which the chosen filter is stored.
     */
    public static final String KEY_MATCH_DISTANCE_FILTER = "Key_Match_Distance_Filter";
    public static final String SYMBOL = "≤";

    /**
     * id : 1
     * distance : 1
     */

    public Integer id;
    public String distance; // 0 表示距离不限

    /**
     * 获取本地保存的距离
     */
    public static MatchDistance getFromLocal() {
        UserConfig config = UserConfigDao.getInstance(MyApplication.getInstance())
                .getConfig(MatchDistance.KEY_MATCH_DISTANCE_FILTER);
        // Returns null when nothing has been saved under the key.
        return config != null ? new Gson().fromJson(config.configValue, MatchDistance.class) : null;
    }

    /**
     * 保存距离到本地数据库
     * @param matchDistance 匹配距离
     */
    public static void saveToLocal(MatchDistance matchDistance) {
        // A null argument is ignored, so the stored value stays unchanged.
        if (null == matchDistance) {
            return;
        }
        UserConfig config = new UserConfig();
        config.configKey = MatchDistance.KEY_MATCH_DISTANCE_FILTER;
        config.configValue = new Gson().toJson(matchDistance);
        UserConfigDao.getInstance(MyApplication.getInstance()).saveConfig(config);
    }

    /**
     * 获取显示的文本值
     */
    public String getTextValue() {
        // "0" gives the unlimited label; any other value is prefixed with SYMBOL and suffixed with
        // km, so "5" gives "≤5km".
        return ("0".equals(distance)) ? "距离不限" : MatchDistance.SYMBOL + distance + "km";
    }

    public MatchDistance(Integer id, String distance) {
        this.id = id;
        this.distance = distance;
    }

    public MatchDistance() {
    }
}
