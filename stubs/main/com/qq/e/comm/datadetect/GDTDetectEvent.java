/* Stand-in for the GDT conversion event (an ad service: not rebuilt): a name and its values. */
package com.qq.e.comm.datadetect;

import java.util.LinkedHashMap;
import java.util.Map;

public class GDTDetectEvent {
    final String name;
    final Map<String, Object> params = new LinkedHashMap<>();

    public GDTDetectEvent(String name) {
        this.name = name;
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }
}
