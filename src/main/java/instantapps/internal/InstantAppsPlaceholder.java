/*
 * Empty final class with no fields, methods or behavior.
 */
package instantapps.internal;

public final class InstantAppsPlaceholder
{}
