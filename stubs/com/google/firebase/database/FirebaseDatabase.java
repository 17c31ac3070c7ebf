// Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): no server can be
// reached, so one in-memory tree holds the data for the life of the process. Writes apply at once; listeners
// are called on the main thread, the way the real client hands back events.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase instance;

    /** Nodes are HashMap<String, Object>; leaves are String, Long, Double or Boolean. */
    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private boolean inUse;
    private long lastPushTime;
    private long pushCounter;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** As in the real client, only allowed before the instance is first used. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        // The argument is ignored, since the tree lives only in memory; the real client throws a
        // DatabaseException here, not an IllegalStateException.
        if (inUse) {
            throw new IllegalStateException("setPersistenceEnabled must be called before any other use of FirebaseDatabase");
        }
    }

    public synchronized DatabaseReference getReference(String path) {
        inUse = true;
        // Segments are split on slashes and empty ones dropped; unlike the real client, keys
        // holding '.', '#', '$', '[' or ']' are not rejected.
        return new DatabaseReference(this, split(new ArrayList<String>(), path));
    }

    static List<String> split(List<String> parent, String path) {
        List<String> result = new ArrayList<>(parent);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    /** Time-ordered unique key: 8 characters of milliseconds, then 12 of a counter that grows within a millisecond. */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now != lastPushTime) {
            lastPushTime = now;
            pushCounter = (long) (Math.random() * (1L << 40));
        } else {
            pushCounter++;
        }
        return encode(now, 8) + encode(pushCounter, 12);
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = KEY_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        return new String(chars);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map) node).get(key);
        }
        return node == root && root.isEmpty() ? null : Values.copy(node);
    }

    synchronized void write(List<String> path, Object value) {
        put(path, Values.toTree(value));
        notifyListeners();
    }

    synchronized void update(List<String> path, Map<String, Object> children) {
        for (Map.Entry<String, Object> child : children.entrySet()) {
            put(split(path, child.getKey()), Values.toTree(child.getValue()));
        }
        notifyListeners();
    }

    private void put(List<String> path, Object treeValue) {
        if (path.isEmpty()) {
            root.clear();
            if (treeValue instanceof Map) {
                root.putAll((Map<String, Object>) treeValue);
            }
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (treeValue == null) {
            node.remove(last);
        } else {
            node.put(last, treeValue);
        }
        // a node left without children no longer exists
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(path, listener);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, read(path));
    }

    private void notifyListeners() {
        for (Registration registration : registrations) {
            Object current = read(registration.path);
            boolean changed = current == null ? registration.last != null : !current.equals(registration.last);
            if (changed) {
                deliver(registration, current);
            }
        }
    }

    private void deliver(final Registration registration, final Object value) {
        registration.last = value;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registration.listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
