/*
 * Describes an egg entry by type and an optional subType, with display text and image paths taken
 * from the egg_data/egg_data.json asset. The asset is parsed once into a static LinkedHashMap of
 * type entries, and each type entry holds its own map of subtype entries. The getters fill their
 * transient text and image fields lazily from that map. Serializers that skip transient fields, as
 * Gson does by default, carry only type, subType and status.
 */
package com.zalnotia.meeu.network.bean.user;

import com.zalnotia.meeu.MyApplication;

import app.util.FileUtils;
import app.util.Logger;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EggInfo {

    public Integer type;
    public Integer subType;
    public Integer status;

    public EggInfo(){}

    /**
     * A null subType marks a type-level entry. A non-null subType marks an entry inside a type.
     */
    public EggInfo(Integer type, Integer subType){
        this.type = type;
        this.subType = subType;
    }

    /**
     * Cached display values, set either by the parser or by the getters below.
     */
    public transient String typeText;
    public transient String subTypeText;
    public transient String typePng;
    /**
     * UI state flags that nothing in this class sets.
     */
    public transient boolean playOpenAnim = false;

    public transient boolean isChecking = false;



    /**
     * Only the type-level entries built by the parser get this map, which is keyed by subtype id.
     * Every other instance leaves it null.
     */
    public transient LinkedHashMap<Integer, EggInfo> map;
    public static LinkedHashMap<Integer, EggInfo> eggDataMap;
    /**
     * Parses on the first call and returns the same map afterwards, including a partial or empty
     * map if parsing failed.
     */
    public static LinkedHashMap<Integer, EggInfo> getEggData(){
        if(eggDataMap == null){
            eggDataMap = parseEggInfoFile();
        }
        return eggDataMap;
    }


    /**
     * Placeholder entry with no type whose image path is preset, so getPng returns img0.png
     * without consulting the map.
     */
    public static EggInfo getEmptyOne(){
        EggInfo e = new EggInfo();
        e.typePng = "egg_data/imgs_xxh/img0.png";
        return e;
    }


    /**
     * Expects an array of objects with id, text, png and a list of {id, text} subtypes. Any
     * exception ends the loop but keeps the types already added. For example, if the third element
     * lacks "png", the map holds only the first two types.
     */
    public static LinkedHashMap<Integer, EggInfo> parseEggInfoFile(){
        String json = FileUtils.readAsset(MyApplication.getInstance(), "egg_data/egg_data.json");
        LinkedHashMap<Integer, EggInfo> data = new LinkedHashMap<>();
        try{
            JSONArray array = new JSONArray(json);
            for(int i = 0; i < array.length(); i++){
                JSONObject type = array.getJSONObject(i);
                EggInfo e = new EggInfo(type.getInt("id"), null);
                e.typeText = type.getString("text");
                // Stores the image as a path under egg_data/imgs_xxh/ rather than a bare file
                // name.
                e.typePng = "egg_data/imgs_xxh/" + type.getString("png");
                e.map = new LinkedHashMap<>();
                JSONArray subTypeArray = type.getJSONArray("list");
                for(int j = 0; j < subTypeArray.length(); j++){
                    JSONObject subType = subTypeArray.getJSONObject(j);
                    EggInfo eSub = new EggInfo(e.type, subType.getInt("id"));
                    eSub.subTypeText = subType.getString("text");
                    e.map.put(eSub.subType, eSub);
                }
                // The type is stored only after all of its subtypes are parsed. A repeated id
                // replaces the earlier entry but keeps its original position in the map.
                data.put(e.type, e);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Looks up the type's text once. An unknown type makes get return null, and the resulting
     * exception is logged. typeText then stays null, so the lookup is retried on the next call.
     */
    public String getTypeText() {
        if(typeText == null){
            try{
                typeText = getEggData().get(type).typeText;
            } catch (Exception e) {
                Logger.log(e.toString()); e.printStackTrace();
            }
        }
        return typeText;
    }

    /**
     * Looks up the type and then the subType inside it. If either is missing, the exception is
     * logged and null is returned, and the lookup is retried on the next call.
     */
    public String getSubTypeText() {
        if(subTypeText == null){
            try{
                subTypeText = getEggData().get(type).map.get(subType).subTypeText;
            } catch (Exception e) {
                Logger.log(e.toString()); e.printStackTrace();
            }
        }
        return subTypeText;
    }


    /**
     * An unknown type falls back to "". That value is cached, so later calls return "" without
     * another lookup.
     */
    public String getPng() {
        if(typePng == null){
            if(getEggData() != null){
                try{
                    typePng = getEggData().get(type).typePng;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(typePng == null) typePng = "";
        return typePng;
    }



    /**
     * An entry with a subType is compared by subType alone, and type is ignored: (1, 5) equals (2,
     * 5). An entry without a subType matches only another subtype-less entry with an equal
     * non-null type. So (null, null) equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof EggInfo)) return false;
        if(subType == null){
            if(((EggInfo) obj).subType != null) return false;
            if(type != null && type.equals(((EggInfo) obj).type)) return true;
            return false;
        }else{
            return subType.equals(((EggInfo) obj).subType);
        }
    }
}
