// Stands in for the maker's inspector framework: the object an inspector shows.
package org.welrano.inspectors;

public class InspectorInput<T> {
    private final T object;

    public InspectorInput(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
