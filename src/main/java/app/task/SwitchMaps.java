/*
 * Declares an empty abstract class with no members.
 */
package app.task;

public abstract class SwitchMaps {
}
