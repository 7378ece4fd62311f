package d.r.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Stand-in for the aggregate cashier's entry, which can't be had here. A plain stand-in: it hands
 * the order to a cashier for a result with request code 100 (VipActivity's orderRequestCode).
 * With no cashier installed nothing comes back and the order stays unpaid; only a test delivers a
 * result itself.
 */
public class b_2 {

    public static void a(Activity activity, String orderJson) {
        try {
            activity.startActivityForResult(new Intent("d.r.a.CASHIER").putExtra("order", orderJson), 100);
        } catch (ActivityNotFoundException e) {
            // No cashier installed: nothing comes back, unpaid.
        }
    }
}
