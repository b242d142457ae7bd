/*
 * Maps an education-level code from the fixed codes table to the label at the same position in a
 * string-array resource. getInstance finds a code's position, and getList pairs every code with
 * its label. Labels missing from a shorter array come out empty.
 */
package com.zalnotia.meeu.entity;

import com.zalnotia.meeu.R;

import android.content.Context;

import java.util.ArrayList;

/**
 * 学历
 */
public class SchoolRecord {
    public int code;
    public String text;

    public static final int textArrId = R.array.school_record; // 学历
    public static final int[] codes = new int[]{1, 2, 3, 4, 5};

    public SchoolRecord(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * Unknown codes fall back to position 0, so getInstance(context, 9) returns code 1 with the
     * first label rather than failing.
     */
    public static SchoolRecord getInstance(Context context, int code) {
        int index = 0;
        for(int i=0; i<codes.length; i++) {
            if(code==codes[i]) {
                index = i;
                break;
            }
        }
        String[] textArr = context.getResources().getStringArray(textArrId);
        return new SchoolRecord(codes[index], index<textArr.length ? textArr[index] : "");
    }

    public static ArrayList<SchoolRecord> getList(Context context) {
        ArrayList<SchoolRecord> list = new ArrayList<>();
        String[] textArr = context.getResources().getStringArray(textArrId);
        for(int i=0; i<codes.length; i++) {
            list.add(new SchoolRecord(codes[i], i<textArr.length ? textArr[i] : ""));
        }
        return list;
    }

    /**
     * Matches on code alone; the text is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SchoolRecord) {
            return this.code==((SchoolRecord)obj).code;
        }else {
            return false;
        }
    }
}
