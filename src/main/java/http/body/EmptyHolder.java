/*
 * Marker type whose single shared instance is the anonymous EMPTY constant.
 */
package http.body;

public interface EmptyHolder {

    EmptyHolder EMPTY = new EmptyHolder() { };

}
