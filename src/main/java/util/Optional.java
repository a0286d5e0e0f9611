/*
 * Minimal optional holding a value that may be null. ofNullable returns the shared EMPTY instance
 * for null, and get throws NoSuchElementException when empty.
 */
package util;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class Optional<T> {

    public static final Optional<?> EMPTY = new Optional<>();

    public final T value;

    public static <T> Optional<T> ofNullable(T value) {
        // A single EMPTY serves every type argument because its value is null.
        return value == null ? (Optional<T>) EMPTY : new Optional<>(value);
    }

    public Optional() {
        this.value = null;
    }

    public Optional(T value) {
        // Rejects null with a NullPointerException, so only the no-argument constructor yields an
        // empty instance.
        this.value = Objects.requireNonNull(value, "value for optional is empty.");
    }

    public T get() {
        if (value == null)
            throw new NoSuchElementException("No value present");
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }
}
