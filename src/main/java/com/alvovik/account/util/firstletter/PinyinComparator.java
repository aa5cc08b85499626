package com.alvovik.account.util.firstletter;

import java.util.Comparator;

/**
 * Orders banks by their group: "?" and "@" come before the letters and "[" after them, as in
 * character order.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
