// Stands in for the app's backend: one stored record, keyed by the app's JSON field names.
// Keys starting with "_" are server-only (never sent).
package backend;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class Row extends LinkedHashMap<String, Object> {
    public static Row of(Object... kv) {
        Row r = new Row();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    public Row set(String k, Object v) {
        put(k, v);
        return this;
    }

    public String s(String k) {
        Object v = get(k);
        return v == null ? "" : v.toString();
    }

    public int i(String k) {
        Object v = get(k);
        return v instanceof Number ? ((Number) v).intValue() : Store.intOf(v == null ? null : v.toString());
    }

    public BigDecimal m(String k) {
        return s(k).isEmpty() ? BigDecimal.ZERO : new BigDecimal(s(k));
    }

    public Row copy() {
        Row r = new Row();
        r.putAll(this);
        return r;
    }
}
