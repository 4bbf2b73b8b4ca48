/*
 * Exposes one shared instance of itself through INSTANCE, created when the class loads.
 */
package app.data.room;

public final class InstanceHolder {
   public static final InstanceHolder INSTANCE = new InstanceHolder();
}
