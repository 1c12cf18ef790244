/*
 * The field starts null and has no locking around reads or writes.
 */
package runtime;

/**
 * Holds one value, so that a listener or an anonymous class can read and set it later.
 */
public final class ValueHolder<T> {
    public T value;
}
