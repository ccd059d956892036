package com.android.vending.billing;

/**
 * Stand-in for the app store's billing: there is no store here, so every purchase comes back
 * unpaid. Only a test may set it to pay.
 */
public final class Billing {

	private static boolean paid;

	/**
	 * For tests only.
	 */
	public static void setPaid(boolean pays) {
		paid = pays;
	}

	/**
	 * Whether the purchase of this sku was paid.
	 */
	public static boolean purchase(String sku) {
		return paid;
	}
}
