/*
 * Reads the channel code from the merchant key of the merchant.json asset and keeps it in a static
 * field. Later calls reuse the cached value and fall back to a default code when it is empty.
 */
package com.zalnotia.meeu.network.bean.user;

import android.content.Context;

import app.util.FileUtils;
import app.util.StringUtils;

import org.json.JSONObject;

public class ChannelInfo {
    public static String channelCode;


    public static String getChannelCode(Context context){
        return getChannelCode(context, "A00000A");
    }

    public static String getChannelCode(Context context, String defaultChannelCode){
        // The cache is tested only for null. An empty or unparsable asset caches "", so the file
        // is not read again and each call returns the default.
        if(channelCode == null){
            channelCode = parseChannelInfoFile(context);
        }
        if(!StringUtils.isEmpty(channelCode)){
            return channelCode;
        }
        return defaultChannelCode;
    }


    /**
     * Returns the merchant string, or "" when the asset text is empty, the key is absent or the
     * JSON cannot be parsed.
     */
    public static String parseChannelInfoFile(Context context){
        String json = FileUtils.readAsset(context, "merchant.json");
        if(StringUtils.isEmpty(json)) return "";
        try{
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString("merchant", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
