package com.callemex.uni_hsm.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The liveness motions, as the SDK numbers them: 0 blink, 1 open mouth, 2 nod, 3 shake head. The numbers index the
 * motion_names and motion_descriptions string arrays.
 */
public final class MotionUtil {

    private MotionUtil() {
    }

    /** A new list, free to change, of every motion in a fixed order. */
    public static List<Integer> getAllMotions() {
        return new ArrayList<>(Arrays.asList(0, 1, 2, 3));
    }

    public static int[] toArray(List<Integer> motions) {
        int[] array = new int[motions.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = motions.get(i);
        }
        return array;
    }
}
