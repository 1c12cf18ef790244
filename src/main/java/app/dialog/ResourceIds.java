/*
 * Exposes one integer resource ID, set once in a static initializer.
 */
package app.dialog;

public final class ResourceIds {
    public static final int RES_ID;

    static {
        RES_ID = 2131165340;
    }
}
