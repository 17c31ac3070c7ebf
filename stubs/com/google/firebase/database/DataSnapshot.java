// Stand-in for Firebase Realtime Database (com.google.firebase.database.DataSnapshot): a copy of one node of
// the in-memory tree, handed back as the real one does (whole numbers Long, nodes Map<String, Object>, nodes
// keyed 0..n List).
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public Object getValue() {
        return Values.fromTree(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return (T) Values.convert(node, valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        ParameterizedType type = (ParameterizedType) typeIndicator.getClass().getGenericSuperclass();
        return (T) Values.convert(node, type.getActualTypeArguments()[0]);
    }

    /** In key order: integer keys first by value, then the others alphabetically. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            List<String> keys = new ArrayList<>(((Map<String, Object>) node).keySet());
            Collections.sort(keys, Values.KEY_ORDER);
            for (String childKey : keys) {
                children.add(new DataSnapshot(((Map) node).get(childKey)));
            }
        }
        return children;
    }
}
