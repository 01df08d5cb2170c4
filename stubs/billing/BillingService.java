package billing;

import android.util.Log;

import java.util.function.IntConsumer;

/**
 * Stand-in for the billing service (billing is not rebuilt). Every order answers 1, unpaid;
 * only a test's own call to setPaid(true) makes it answer 0, paid.
 */
public class BillingService {

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void pay(int payId, IntConsumer result) {
        Log.i("BillingService", "order " + payId + (paid ? " paid" : " not paid"));
        result.accept(paid ? 0 : 1);
    }
}
