/*
 * Orders map entries by key with case-sensitive String.compareTo, so "Zeta" sorts before "alpha".
 * signParams uses it to get a fixed parameter order before signing.
 */
package com.dormefen.videoclip.network;

import java.util.Comparator;
import java.util.Map;

class EntryComparator implements Comparator {


    public int compareEntries(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
        return e1.getKey().compareTo(e2.getKey());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((Map.Entry<String, String>) lhs, (Map.Entry<String, String>) rhs);
    }
}
