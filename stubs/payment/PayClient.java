/*
 * Stand-in for the payment provider's SDK (billing; not available here). It takes an order's pay
 * info and always answers unpaid through the app's listener: it never charges or marks anything paid.
 */
package payment;

import android.app.Activity;

public class PayClient {

    /** The app's listener for the result of a payment. */
    public interface PayListener {
        void onPayResult(boolean paid);
    }

    public static void pay(Activity activity, String payInfo, final PayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(false);
            }
        });
    }
}
