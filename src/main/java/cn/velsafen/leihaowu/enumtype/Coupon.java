/*
 * Pairs two coupon states with the int codes 1 and -1.
 */
package cn.velsafen.leihaowu.enumtype;

public enum Coupon {

	Coupon(1),
	NotCoupon(-1);
	
	int value;

	private Coupon(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	
}
