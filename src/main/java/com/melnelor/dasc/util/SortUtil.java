/*
 * Moves one object up or down by one place within the scope that a SortModifier supplies, then
 * writes new sort numbers back through that modifier. The modifier defines the scope, how an
 * object's identity is read and how a sort number is saved.
 */
package com.melnelor.dasc.util;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.SortModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上移、下移一位：与相邻的对象交换位置，并把整个排序范围重新编号为 1..n。
 */
public final class SortUtil {

    private SortUtil() {
    }

    public static <T> void up(String identity, SortModifier<T> modifier) {
        move(identity, modifier, -1);
    }

    public static <T> void down(String identity, SortModifier<T> modifier) {
        move(identity, modifier, 1);
    }

    private static <T> void move(String identity, SortModifier<T> modifier, int step) {
        // Copied into a new list so the swap does not touch the collection the modifier returned.
        List<T> scope = new ArrayList<T>(modifier.getEntityInScope(identity));
        int index = -1;
        // The loop does not stop at a match, so if the identity occurs twice, the last position is
        // used.
        for (int i = 0; i < scope.size(); i++) {
            if (identity.equals(modifier.getSortIdentity(scope.get(i)))) {
                index = i;
            }
        }
        if (index < 0) {
            throw new BusinessException("排序范围内找不到标识为[{0}]的对象", identity);
        }
        int target = index + step;
        // Moving the first item up or the last item down does nothing and saves nothing.
        if (target < 0 || target >= scope.size()) {
            return;
        }
        Collections.swap(scope, index, target);
        // Every item in the scope is renumbered from 1, e.g. moving C up in [A,B,C] saves A=1,
        // C=2, B=3.
        for (int i = 0; i < scope.size(); i++) {
            modifier.saveSortNo(scope.get(i), i + 1);
        }
    }
}
