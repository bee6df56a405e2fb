/*
 * Builds ten fixed sample list items once, in a static initializer, into the shared public list
 * ITEMS.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表示例数据
 */
public class DummyContent {
    public static final List<DummyItem> ITEMS = new ArrayList<>();

    static {
        // Ids start at 1, so item i has id "i", content "Item i" and matching details.
        for (int i = 1; i <= 10; i++) {
            ITEMS.add(new DummyItem(String.valueOf(i), "Item " + i, "Details about Item " + i));
        }
    }

    public static class DummyItem {
        public final String id;
        public final String content;
        public final String details;

        public DummyItem(String id, String content, String details) {
            this.id = id;
            this.content = content;
            this.details = details;
        }

        @Override
        public String toString() {
            // Returning content means anything that displays toString() shows e.g. "Item 3".
            return content;
        }
    }
}
