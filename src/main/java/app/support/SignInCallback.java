/*
 * Declares no methods. GoogleSignInDialog casts its instance to GameHelper on click.
 */
package app.support;

public interface SignInCallback {

}
