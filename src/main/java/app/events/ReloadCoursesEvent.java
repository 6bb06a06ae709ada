/*
 * No fields, so instances differ only by object identity.
 */
package app.events;

public class ReloadCoursesEvent {
}
