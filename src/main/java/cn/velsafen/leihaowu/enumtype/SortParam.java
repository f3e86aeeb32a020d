/*
 * Maps three sort fields to the key strings that getValue returns.
 */
package cn.velsafen.leihaowu.enumtype;

public enum SortParam {

	Price("price"),
	OpenTime("begintime"),
	PutTime("pubtime");
	
	String value;

	private SortParam(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	
}
