/*
 * Null-check helpers that throw NullPointerException. checkNotNull throws only for a null value
 * and puts the expression in the message; throwNullPointer always throws, without a message.
 */
package runtime;

public final class Checks {
    /**
     * Throws a NullPointerException naming the expression when the value is null.
     */
    public static void checkNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwNullPointer() {
        throw new NullPointerException();
    }
}
