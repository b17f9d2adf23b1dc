// Replaces the maker's rcp ID helper: a class's ID is its name.
package org.welrano.rcp;

public class IDUtilities {
    public static String id(Class<?> cls) {
        return cls.getName();
    }
}
