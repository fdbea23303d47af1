// Stand-in for the B4A in-app billing v3 library: no store here, so it answers unpaid; only a test's own markPurchased call adds a purchase.
package anywheresoftware.b4a.inappbilling3;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.LinkedHashSet;

public class BillingManager3 {
	private static final LinkedHashSet<String> purchased = new LinkedHashSet<String>();
	private String ev;

	/** For tests only: the stand-in reports this product as purchased from now on. */
	public static void markPurchased(String productId) {
		purchased.add(productId);
	}

	private void post(final BA ba, final String event, final Object... args) {
		BA.handler.post(new Runnable() {
			public void run() {
				ba.raiseEvent(BillingManager3.this, ev + event, args);
			}
		});
	}
	public void Initialize(BA ba, String eventName, String publicKey) {
		ev = eventName.toLowerCase(BA.cul);
		post(ba, "_billingsupported", true, "");
	}
	public void setDebugLogging(boolean debug) {
	}
	public void GetOwnedProducts(BA ba) {
		Map products = new Map();
		products.Initialize();
		for (String id : purchased)
			products.Put(id, new Prchase(id));
		post(ba, "_ownedproducts", true, products);
	}
	public void RequestPayment(BA ba, String productId, String productType, String developerPayload) {
		post(ba, "_purchasecompleted", false, null);
	}

	public static class Prchase {
		private final String productId;
		Prchase(String productId) {
			this.productId = productId;
		}
		public String getProductId() {
			return productId;
		}
		/** 0 = purchased. */
		public int getPurchaseState() {
			return 0;
		}
	}
}
