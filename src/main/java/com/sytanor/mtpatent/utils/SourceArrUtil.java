/*
 * Turns a string-array resource into a list of PopTypeInfo entries that start unselected.
 */
package com.sytanor.mtpatent.utils;

import android.content.Context;

import com.sytanor.mtpatent.entity.PopTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源加载
 */
public class SourceArrUtil {

    /**
     * 从xml获取String
     */
    public static List<PopTypeInfo> getPopTypeInfoList(Context mContext, int id) {
        // Each call builds a new list, so marking entries as selected does not affect other
        // callers.
        List<PopTypeInfo> list = new ArrayList<PopTypeInfo>();
        // id must name a string-array resource, and the list keeps the same order as the array.
        String[] arr = mContext.getResources().getStringArray(id);
        for (int i = 0; i < arr.length; i++) {
            PopTypeInfo mPopTypeInfo = new PopTypeInfo();
            mPopTypeInfo.setName(arr[i]);
            // Every entry starts unselected, so no item is preselected.
            mPopTypeInfo.setIsSelected(false);
            list.add(mPopTypeInfo);
        }
        return list;
    }
}
