/*
 * One dictionary entry with a category, code, display name and sort order, which nests further
 * entries through child_list to form a tree. The getters and setters only copy fields, and nothing
 * here sorts by order_number, so ordering is left to callers.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.List;

public class Dictionary {

    private int id;
    private String dict_category;
    private String dict_code;
    private String dict_name;
    private int order_number;
    /**
     * A recursive list of the same type. It stays null, not empty, when no children were set, so
     * code that walks the tree needs a null check at each level.
     */
    private List<Dictionary> child_list;

    /**
     * Returns the stored list itself, so changes made through it alter this entry.
     */
    public List<Dictionary> getChild_list() {
        return child_list;
    }

    public String getDict_category() {
        return dict_category;
    }

    public String getDict_code() {
        return dict_code;
    }

    public String getDict_name() {
        return dict_name;
    }

    public int getId() {
        return id;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setChild_list(List<Dictionary> child_list) {
        this.child_list = child_list;
    }

    public void setDict_category(String dict_category) {
        this.dict_category = dict_category;
    }

    public void setDict_code(String dict_code) {
        this.dict_code = dict_code;
    }

    public void setDict_name(String dict_name) {
        this.dict_name = dict_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }
}
