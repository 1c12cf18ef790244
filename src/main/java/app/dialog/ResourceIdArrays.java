/*
 * Holds one shared constant array of three integer resource IDs.
 */
package app.dialog;

public final class ResourceIdArrays {
    public static final int[] LOADING_VIEW_ATTRS = {2130837607, 2130837724, 2130837725};
}
