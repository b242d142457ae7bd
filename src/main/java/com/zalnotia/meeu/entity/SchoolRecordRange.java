/*
 * Uses the same lookup as the education-level table, but over codes 0 to 5, so position i pairs
 * code i with the i-th label of its own string array. getList returns all six entries, with empty
 * labels where the array runs short.
 */
package com.zalnotia.meeu.entity;

import com.zalnotia.meeu.R;

import android.content.Context;

import java.util.ArrayList;

public class SchoolRecordRange {
    public int code;
    public String text;

    public static final int textArrId = R.array.school_record_range;
    public static final int[] codes = new int[]{0, 1, 2, 3, 4, 5};

    public SchoolRecordRange(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * An unmatched code falls back to position 0, which is code 0; e.g. -3 gives code 0 with the
     * first label.
     */
    public static SchoolRecordRange getInstance(Context context, int code) {
        int index = 0;
        for(int i=0; i<codes.length; i++) {
            if(code==codes[i]) {
                index = i;
                break;
            }
        }
        String[] textArr = context.getResources().getStringArray(textArrId);
        // Guarding the index against the array length leaves the label empty when the resource has
        // fewer than six items, instead of throwing.
        return new SchoolRecordRange(codes[index], index<textArr.length ? textArr[index] : "");
    }

    public static ArrayList<SchoolRecordRange> getList(Context context) {
        ArrayList<SchoolRecordRange> list = new ArrayList<>();
        String[] textArr = context.getResources().getStringArray(textArrId);
        for(int i=0; i<codes.length; i++) {
            list.add(new SchoolRecordRange(codes[i], i<textArr.length ? textArr[i] : ""));
        }
        return list;
    }

    /**
     * Equality compares codes only.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SchoolRecordRange) {
            return this.code==((SchoolRecordRange)obj).code;
        }else {
            return false;
        }
    }
}
