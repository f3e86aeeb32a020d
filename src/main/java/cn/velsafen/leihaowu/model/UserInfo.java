/*
 * Holds one user's details as Jackson fills them from JSON through the annotated fields;
 * UserInfoResult carries one of these under its "result" key.
 */
package cn.velsafen.leihaowu.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfo {

    /**
     * An int, so the JSON value must convert to a number; if the key is absent the field stays 0.
     */
    @JsonProperty("house_agentid")
    private int house_agentid;

    /**
     * The JSON keys for name, telephone, card and pic are capitalised ("Name", "Telephone",
     * "Card", "Picture"). Renaming a Java field leaves the key alone, but editing the annotation
     * changes what is read.
     */
    @JsonProperty("Name")
    private String name;

    @JsonProperty("Telephone")
    private String telephone;

    @JsonProperty("Card")
    private String card;

    /**
     * Has no annotation, so Jackson binds it and totalprice through their getters and setters,
     * under the keys "totalcount" and "totalprice".
     */
    private String totalcount;

    private String totalprice;

    @JsonProperty("Picture")
    String pic;

    public int getHouse_agentid() {
        return house_agentid;
    }

    public void setHouse_agentid(int house_agentid) {
        this.house_agentid = house_agentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
