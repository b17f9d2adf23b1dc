// Replaces the maker's ui helper: holds one widget, or none.
package org.welrano.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Widget;

public class Managed<T extends Widget> {
    private T widget;

    public void set(T widget) {
        this.widget = widget;
    }

    public T get() {
        return widget;
    }

    public boolean isDisposed() {
        return widget == null || widget.isDisposed();
    }

    public void disposeManaged() {
        if (!isDisposed())
            widget.dispose();
        widget = null;
    }

    public void addSelectionListener(SelectionListener listener) {
        widget.addListener(SWT.Selection, e -> listener.widgetSelected(new SelectionEvent(e)));
        widget.addListener(SWT.DefaultSelection, e -> listener.widgetDefaultSelected(new SelectionEvent(e)));
    }
}
