/*
 * Holds one eagerly created instance in INSTANCE and carries no state.
 */
package app.data.room;

public final class Instances {
    public static final Instances INSTANCE = new Instances();
}
