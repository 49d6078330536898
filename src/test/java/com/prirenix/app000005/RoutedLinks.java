/*
 * Reusable form of the handler swap in PushTest: a constructor that takes any hosts, and a close()
 * that restores each host on its own instead of copying the whole map.
 */
package com.prirenix.app000005;

import com.prirenix.app000005.common.utils.schema.SchemaHandler;
import com.prirenix.app000005.common.utils.schema.SchemaHandlerFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the links SchemaRouter routes to the given hosts: for the test's length, their entries
 * in SchemaHandlerFactory's handler map are recording handlers; close() puts the old ones back.
 */
public class RoutedLinks {
    public final List<String> links = new ArrayList<>();
    /**
     * The handler each host had before. It is null when the host had none, and close() then
     * removes the host instead of putting null back.
     */
    private final Map<String, SchemaHandler> saved = new HashMap<>();
    private final Map<String, SchemaHandler> map;

    @SuppressWarnings("unchecked")
    public RoutedLinks(String... hosts) throws Exception {
        Field f = SchemaHandlerFactory.class.getDeclaredField("HANDLERS");
        f.setAccessible(true);
        // The live static map, so the puts below change routing for the rest of the process until
        // close() runs.
        map = (Map<String, SchemaHandler>) f.get(null);
        for (String host : hosts) {
            // The old handler is saved before the recorder replaces it.
            saved.put(host, map.get(host));
            map.put(host, (context, schema, extras) -> links.add(schema.toString()));
        }
    }

    public String last() {
        // Returns null when nothing has been routed yet, instead of throwing.
        return links.isEmpty() ? null : links.get(links.size() - 1);
    }

    public void close() {
        // Only the hosts given to the constructor are touched. links keeps what was recorded.
        for (Map.Entry<String, SchemaHandler> e : saved.entrySet()) {
            if (e.getValue() == null) {
                map.remove(e.getKey());
            } else {
                map.put(e.getKey(), e.getValue());
            }
        }
    }
}
