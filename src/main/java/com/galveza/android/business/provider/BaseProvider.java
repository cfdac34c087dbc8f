/*
 * Gives content-provider helpers a held Context and its ContentResolver (null when the Context is
 * null), plus a helper that joins ids into one string.
 */
package com.galveza.android.business.provider;

import android.content.ContentResolver;
import android.content.Context;

import java.util.List;

/**
 * provider基类，提供contentResolver
 */
public abstract class BaseProvider {
    protected Context mContext;

    public BaseProvider(Context context) {
        this.mContext = context;
    }

    protected ContentResolver getContentResolver() {
        if (mContext != null) {
            return mContext.getContentResolver();
        }
        return null;
    }

    /**
     * Joins ids with the separator between them and none at the end, e.g. [4, 8] with "_" gives
     * "4_8"; a null list gives null and an empty list gives "".
     */
    protected final static String jionStrings(List<Long> lists, String jionstring) {
        String strings = null;
        if (lists != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < lists.size(); i++) {
                buffer.append("" + lists.get(i));
                if (i != (lists.size() - 1)) {
                    buffer.append(jionstring);
                }
            }
            strings = buffer.toString();
        }
        return strings;
    }
}
