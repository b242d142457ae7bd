/*
 * Maps an annual-income code to its label in a string-array resource, where the code is the array
 * index. getInstance resolves one code and getList builds every selectable entry. Index 0 is
 * skipped unless isZero is set.
 */
package com.zalnotia.meeu.entity;

import com.zalnotia.meeu.R;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 年收入
 */
public class AnnualIncome {
    public Integer code;
    public String text;

    public static final int textArrId = R.array.annual_income;

    public AnnualIncome(Integer code, String text) {
        this.code = code;
        this.text = text;
    }

    public static AnnualIncome getInstance(Context context, Integer code) {
        return getInstance(context, code, false);
    }

    public static AnnualIncome getInstance(Context context, Integer code, boolean isZero) {
        String[] textArr = context.getResources().getStringArray(textArrId);
        // A null code is treated as index 0. With isZero false, that falls outside the range and
        // yields an empty label.
        int index = null==code ? 0 : code;
        int startIdx = isZero ? 0 : 1; // 是否从0值开始
        if(index>=startIdx && index<textArr.length) return new AnnualIncome(index, textArr[index]);
        // Out-of-range codes keep their original value, possibly null, with an empty label; e.g.
        // code 99 on a six-item array gives code 99 and no text.
        return new AnnualIncome(code, "");
    }

    public static ArrayList<AnnualIncome> getList(Context context, boolean isZero) {
        ArrayList<AnnualIncome> list = new ArrayList<>();
        String[] textArr = context.getResources().getStringArray(textArrId);
        int startIdx = isZero ? 0 : 1; // 是否从0值开始
        for(int i=startIdx; i<textArr.length; i++) {
            list.add(new AnnualIncome(i, textArr[i]));
        }
        return list;
    }

    /**
     * Two entries match when their codes are equal, including when both are null; the label is
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof AnnualIncome) {
            return Objects.equals(this.code, ((AnnualIncome)obj).code);
        }else {
            return false;
        }
    }
}
