/*
 * Removes elements with duplicate ids in place. It counts each id, then for an id seen n times
 * removes the first n-1 matches, so the last occurrence survives. Null and "0" ids are exempt and
 * every copy stays. For example, ids a,b,a,a count a=3; two removals of the first a leave b,a.
 */
package com.renretec.yeswant.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelUtil {

    public static <T extends BaseData> void removeDuplicateElements(List<T> ds) {
        Map<String, Integer> cMap = new HashMap<>();
        for (T bd : ds) {
            if (cMap.containsKey(bd.getId())) {
                int i = cMap.get(bd.getId());
                cMap.put(bd.getId(), ++i);
            } else {
                cMap.put(bd.getId(), 1);
            }
        }
        Set<Map.Entry<String, Integer>> sets = cMap.entrySet();
        for (Map.Entry<String, Integer> entrys : sets) {
            int count = entrys.getValue();
            String k = entrys.getKey();
            if (k != null && !"0".equals(k)) {
                while (count > 1) {
                    count--;
                    // Each removal restarts the scan from index 0, so the cost grows with list
                    // size times duplicate count.
                    for (int i = 0; i < ds.size(); i++) {
                        T bd = ds.get(i);
                        if (k.equals(bd.getId())) {
                            ds.remove(bd);
                            i--;
                            break;
                        }
                    }
                }
            }
        }
    }


}
