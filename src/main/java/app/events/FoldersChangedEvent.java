/*
 * No fields; an instance is nothing beyond its type.
 */
package app.events;

public class FoldersChangedEvent {
}
