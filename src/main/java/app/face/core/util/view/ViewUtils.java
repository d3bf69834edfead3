package app.face.core.util.view;

import android.content.Context;

/**
 * View size helpers.
 */
public class ViewUtils {

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // 16 dp at a density of 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
