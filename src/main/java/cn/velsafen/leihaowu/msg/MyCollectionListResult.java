/*
 * The answer of getMyCollectionList. The "result" array is read into MyCollection items, and the
 * list stays null when the key is absent.
 */
package cn.velsafen.leihaowu.msg;

import cn.velsafen.leihaowu.model.MyCollection;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyCollectionListResult extends BaseResult {

    @JsonProperty("result")
    private List<MyCollection> list;

    public List<MyCollection> getList() {
        return list;
    }

    public void setList(List<MyCollection> list) {
        this.list = list;
    }

}
