/*
 * Empty class: an instance carries nothing except its own type.
 */
package app.events;

public class CoursesRefreshEvent {
}
