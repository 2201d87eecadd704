package com.elbera.app_ymyh.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Pixels for the given density-independent pixels on this screen.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Large and extra large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
