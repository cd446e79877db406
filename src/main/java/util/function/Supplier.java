/*
 * Single-method interface that takes no arguments and produces a value of type T on each get()
 * call.
 */
package util.function;

public interface Supplier<T> {    
    T get();
}
