// Stands in for the maker's inspector framework: the workspace resource an inspector shows.
package org.welrano.inspectors;

import org.eclipse.core.resources.IResource;

public class ResourceInspector {
    public static IResource getResource(Inspector inspector) {
        return inspector.getResource();
    }
}
