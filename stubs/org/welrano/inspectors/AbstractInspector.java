// Stands in for the maker's inspector framework: what the host asks of an inspector.
package org.welrano.inspectors;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractInspector<T> {
    protected double merit;

    public abstract void createPartControl(Inspector inspector, Composite parent, InspectorInput<T> input);

    /** The form the host calls. */
    @SuppressWarnings("unchecked")
    public void createPartControl(Inspector inspector, Composite parent, Object object) {
        createPartControl(inspector, parent, new InspectorInput<T>((T) object));
    }

    public abstract T loadFrom(File file) throws IOException;

    public abstract void disposeInspectorAdapter();

    public abstract boolean isDisposed();

    public abstract void setFocus();

    public abstract String[] getSupportedContentTypes();

    public abstract int getVerticalMargin();

    protected static GridData fillBoth(int span) {
        return new GridData(SWT.FILL, SWT.FILL, true, true, span, 1);
    }

    public AbstractInspector<?> newInstance() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
