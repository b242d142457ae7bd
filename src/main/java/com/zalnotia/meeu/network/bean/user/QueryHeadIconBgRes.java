package com.zalnotia.meeu.network.bean.user;

import com.google.gson.Gson;
import com.zalnotia.meeu.network.bean.BaseRes;

import java.util.List;

/**
 * Reply of queryHeadIconBg: one page of default head icons or backgrounds. HeadIconManager keeps
 * the first page in a cache file, written from toString() and read back with Gson.
 */
public class QueryHeadIconBgRes extends BaseRes {

    public DataBean data;

    public static class DataBean {
        public PageInfo pageInfo;
    }

    public static class PageInfo {
        public int total;
        public int pageNum;
        public List<HeadIconBg> list;
    }

    /**
     * type is an IHeadIconBgType value: 0 head icon, 1 background.
     */
    public static class HeadIconBg {
        public int id;
        public String url;
        public int type;
    }

    /**
     * The JSON form of this reply, as written to the cache file.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
