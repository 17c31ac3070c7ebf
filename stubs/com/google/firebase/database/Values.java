// Part of the Firebase Realtime Database stand-in: turns app values into tree nodes and back, the way the
// real client maps them (numbers to Long/Double, lists to nodes keyed 0..n, enums to names, other objects
// through their public getters and setters).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Values {

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asIndex(a), ib = asIndex(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static Integer asIndex(String key) {
        if (!key.matches("-?[1-9][0-9]{0,9}|0")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    /** App value to tree node; null, empty maps and empty lists give null (no node). */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.0E18 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum) value).name();
        if (value instanceof Character) return value.toString();
        Map<String, Object> node = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key type is turned into a string here, so a map keyed by Integer 7 stores
                // child "7"; the real client throws for maps with non-string keys.
                putChild(node, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection) value) {
                putChild(node, String.valueOf(index++), toTree(item));
            }
        } else if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            // Annotations such as @Exclude and @PropertyName are not read here, so every public
            // getter and public field is stored, unlike the real client.
            for (Method method : value.getClass().getMethods()) {
                String property = getterProperty(method);
                if (property != null) {
                    putChild(node, property, toTree(invoke(method, value)));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        putChild(node, field.getName(), toTree(field.get(value)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child != null) node.put(key, child);
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) return null;
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) rest = name.substring(3);
        else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) rest = name.substring(2);
        else return null;
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot use " + method, e);
        }
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            result.put(entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    /** Tree node to the plain value the real client returns. */
    static Object fromTree(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = asIndex(key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(fromTree(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) result.put(entry.getKey(), fromTree(entry.getValue()));
        return result;
    }

    static Object convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> result = new HashMap<>();
                for (Map.Entry<String, Object> entry : asNode(node, type).entrySet()) {
                    result.put(entry.getKey(), convert(entry.getValue(), args[1]));
                }
                return result;
            }
            if (List.class.isAssignableFrom(raw)) {
                List<Object> result = new ArrayList<>();
                for (Object item : asList(node, type)) result.add(convert(item, args[0]));
                return result;
            }
            type = raw;
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) return fromTree(node);
        if (cls == String.class) return expect(node, String.class, cls);
        if (cls == Boolean.class || cls == boolean.class) return expect(node, Boolean.class, cls);
        if (cls == Long.class || cls == long.class) return expect(node, Number.class, cls).longValue();
        // intValue wraps a number outside the 32-bit range, so 4294967297 gives 1, where the real
        // client throws for a value out of integer range.
        if (cls == Integer.class || cls == int.class) return expect(node, Number.class, cls).intValue();
        if (cls == Double.class || cls == double.class) return expect(node, Number.class, cls).doubleValue();
        if (cls == Float.class || cls == float.class) return expect(node, Number.class, cls).floatValue();
        if (cls.isEnum()) return Enum.valueOf((Class<Enum>) cls, expect(node, String.class, cls));
        if (Map.class.isAssignableFrom(cls)) return fromTree(asNode(node, cls));
        if (List.class.isAssignableFrom(cls)) return asList(node, cls);
        return toBean(asNode(node, cls), cls);
    }

    private static <T> T expect(Object node, Class<T> kind, Type target) {
        if (!kind.isInstance(node)) {
            throw new IllegalArgumentException("Failed to convert value of type " + node.getClass().getName() + " to " + target);
        }
        return (T) node;
    }

    private static Map<String, Object> asNode(Object node, Type target) {
        return expect(node, Map.class, target);
    }

    private static List<Object> asList(Object node, Type target) {
        Object value = fromTree(node);
        // A node that is not list-shaped becomes a list of its child values in HashMap iteration
        // order, where the real client throws because it expected a List.
        if (value instanceof Map) return new ArrayList<>(((Map<String, Object>) value).values());
        return expect(value, List.class, target);
    }

    private static Object toBean(Map<String, Object> node, Class<?> cls) {
        Object bean;
        try {
            bean = cls.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Class " + cls.getName() + " does not define a no-argument constructor", e);
        }
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            String key = entry.getKey();
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            boolean done = false;
            for (Method method : cls.getMethods()) {
                if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                    invoke(method, bean, convert(entry.getValue(), method.getGenericParameterTypes()[0]));
                    done = true;
                    break;
                }
            }
            if (!done) {
                try {
                    Field field = cls.getField(key);
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                } catch (NoSuchFieldException | IllegalAccessException ignored) {
                    // like the real client, a child with no matching property is left out
                }
            }
        }
        return bean;
    }
}
