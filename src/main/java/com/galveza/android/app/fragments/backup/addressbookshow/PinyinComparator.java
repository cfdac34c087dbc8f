package com.galveza.android.app.fragments.backup.addressbookshow;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        // Entries whose sort letter is "#" sort after all others and equal among themselves; the
        // rest compare by plain string order of their sort letters.
        if (o2.getSortLetters().equals("#"))
            return o1.getSortLetters().equals("#") ? 0 : -1;
        else if (o1.getSortLetters().equals("#"))
            return 1;
        else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
