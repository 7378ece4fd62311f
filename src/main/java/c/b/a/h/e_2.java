package c.b.a.h;

import android.content.Context;

/** Screen measures (the project's own helper, kept in the package its callers name). */
public class e_2 {

    /** The screen height in pixels. */
    public static int b(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
