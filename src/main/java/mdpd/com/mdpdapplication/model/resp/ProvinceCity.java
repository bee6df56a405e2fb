/*
 * A tree node for a region. Each node has an id, a name and a child_list of nodes of the same
 * type, so only the data sets the nesting depth. A node's child_list stays null if it is never
 * set.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.List;

public class ProvinceCity {
    private List<ProvinceCity> child_list;
    private int id;
    private String province_city;

    public List<ProvinceCity> getChild_list() {
        return child_list;
    }

    public int getId() {
        return id;
    }

    public String getProvince_city() {
        return province_city;
    }

    public void setChild_list(List<ProvinceCity> child_list) {
        this.child_list = child_list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvince_city(String province_city) {
        this.province_city = province_city;
    }
}
