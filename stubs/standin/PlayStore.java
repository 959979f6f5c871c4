/*
 * Stand-in for the Google Play Store, which can't be had here: the ad-free purchase and the
 * version published in the store. It answers unpaid: no purchase ever goes through, and only a
 * test's own call to setPurchaseState can change that. The published version is the installed
 * one unless a test's own call to setPublishedVersion sets another.
 */
package standin;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PlayStore {

    public enum PurchaseState { UNPAID, PENDING, PAID }

    private static PurchaseState purchaseState = PurchaseState.UNPAID;
    private static String publishedVersion;
    private static String publishedDate = "";

    private PlayStore() {
    }

    /** The store's purchase flow for productId; the user ends it without paying. */
    public static PurchaseState purchase(Context context, String productId) {
        // Context and productId are ignored: every product gets the one state, and only
        // setPurchaseState changes it.
        return purchaseState;
    }

    /** What the store holds of an earlier purchase of productId. */
    public static PurchaseState queryPurchase(Context context, String productId) {
        return purchaseState;
    }

    public static String getPublishedVersion(Context context) {
        if (publishedVersion != null) {
            return publishedVersion;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPublishedDate() {
        return publishedDate;
    }

    /** For tests only. */
    public static void setPurchaseState(PurchaseState state) {
        purchaseState = state;
    }

    /** For tests only: null goes back to the installed version. */
    public static void setPublishedVersion(String version, String date) {
        publishedVersion = version;
        publishedDate = date;
    }
}
