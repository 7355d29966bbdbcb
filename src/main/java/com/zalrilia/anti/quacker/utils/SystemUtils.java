/*
 * Reads the system-wide screen orientation from global resources.
 */
package com.zalrilia.anti.quacker.utils;

import android.content.res.Resources;

public class SystemUtils {
    public static int getScreenOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }
}
