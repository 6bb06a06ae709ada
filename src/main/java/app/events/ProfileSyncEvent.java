/*
 * Empty class whose instances hold no values of any kind.
 */
package app.events;

public class ProfileSyncEvent {
}
