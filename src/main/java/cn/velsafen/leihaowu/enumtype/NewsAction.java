/*
 * Holds the three act codes that NewsForm sends, read through getValue.
 */
package cn.velsafen.leihaowu.enumtype;

public enum NewsAction {

	News("news"),
	BaiKe("baike"),
	HuoDong("huodong");
	
	String value;

	private NewsAction(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	
}
