/*
 * Empty abstract base type with no members of its own.
 */
package app.match3;

public abstract class GameComponent {
}
