/*
 * Holds the title and integer icon of one item in a dialog grid, both fixed at construction and
 * exposed read-only.
 */
package mdpd.com.mdpdapplication.model.dialog;

/**
 * 对话框网格中的一项：标题和图标
 */
public class DialogEntity {
    private String title;
    private int icon;

    public DialogEntity(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
