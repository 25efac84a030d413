// Stand-in for io.github.xiechanglei.base.common (stubs/base-common): only the members the starter calls.
package io.github.xiechanglei.base.common.bean.message;

import java.util.LinkedHashMap;

/**
 * Named fields, written as one JSON object.
 */
public class DataFit extends LinkedHashMap<String, Object> {

    public static DataFit of(String key, Object value) {
        return new DataFit().fit(key, value);
    }

    public DataFit fit(String key, Object value) {
        put(key, value);
        return this;
    }
}
