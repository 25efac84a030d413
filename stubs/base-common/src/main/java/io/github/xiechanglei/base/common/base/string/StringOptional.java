// Stand-in for io.github.xiechanglei.base.common (stubs/base-common): only the members the starter calls.
package io.github.xiechanglei.base.common.base.string;

import java.util.function.Supplier;

/**
 * A string that falls back to another when it has no text.
 */
public class StringOptional {
    private final String value;

    private StringOptional(String value) {
        this.value = value;
    }

    public static StringOptional of(String value) {
        return new StringOptional(value);
    }

    /**
     * Keeps this value when it has text, else takes the supplier's.
     */
    public StringOptional orElse(Supplier<String> other) {
        return value != null && !value.isBlank() ? this : of(other.get());
    }

    public String get() {
        return value;
    }
}
