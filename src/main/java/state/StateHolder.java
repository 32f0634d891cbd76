/*
 * One untyped static slot shared across the whole process.
 */
package state;

public final class StateHolder {
    public static Object value;
}
