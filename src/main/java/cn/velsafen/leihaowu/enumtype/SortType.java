/*
 * Maps ascending and descending order to the strings asc and desc.
 */
package cn.velsafen.leihaowu.enumtype;

public enum SortType {

	ASC("asc"),
	DESC("desc");
	
	String value;

	private SortType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	
}
