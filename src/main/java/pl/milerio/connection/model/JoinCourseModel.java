/*
 * Defines an empty type with no fields or methods.
 */
package pl.milerio.connection.model;

public class JoinCourseModel {
}
