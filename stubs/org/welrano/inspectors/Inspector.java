// Stands in for the maker's inspector framework (the host): opens one file in the inspector that takes it.
package org.welrano.inspectors;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.ServiceLoader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.welrano.frame.inspector.Activator;

public class Inspector {
    private static final String FONT = "application/x-font";
    private final Shell shell;

    public Inspector(Shell shell) {
        this.shell = shell;
    }

    public Display getDisplay() {
        return shell.getDisplay();
    }

    /** Plain files lie outside any workspace. */
    public IResource getResource() {
        return null;
    }

    public static void main(String[] args) throws Exception {
        Framework framework = startPlugin();
        try {
            Display display = new Display();
            Shell shell = args.length == 1 ? open(display, new File(args[0])) : null;
            if (shell == null) {
                System.err.println(args.length == 1 ? "No inspector takes " + args[0] : "Usage: Inspector FILE");
                System.exit(1);
            }
            while (!shell.isDisposed())
                if (!display.readAndDispatch())
                    display.sleep();
            display.dispose();
        } finally {
            framework.stop();
            framework.waitForStop(0);
        }
    }

    /** Starts an Equinox framework and the plug-in in it, as OSGi would. */
    public static Framework startPlugin() throws Exception {
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
                .newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString()));
        framework.start();
        new Activator().start(framework.getBundleContext());
        return framework;
    }

    public static String contentType(File file) throws IOException {
        String type = Files.probeContentType(file.toPath());
        return "font/ttf".equals(type) || "font/otf".equals(type) ? FONT : type;
    }

    /** The first inspector in plugin.xml that takes the type, or null. */
    public static AbstractInspector<?> inspectorFor(String type) throws Exception {
        NodeList registered = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Inspector.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("inspector");
        for (int i = 0; i < registered.getLength(); i++) {
            AbstractInspector<?> inspector = (AbstractInspector<?>) Class
                    .forName(((Element) registered.item(i)).getAttribute("class")).getDeclaredConstructor().newInstance();
            if (Arrays.asList(inspector.getSupportedContentTypes()).contains(type))
                return inspector;
        }
        return null;
    }

    /** A window showing the file, its inspector as its data; null when no inspector takes the file. */
    public static Shell open(Display display, File file) throws Exception {
        String type = contentType(file);
        AbstractInspector<?> inspector = inspectorFor(type);
        if (inspector == null)
            return null;
        Object object = FONT.equals(type) ? Font.createFont(Font.TRUETYPE_FONT, file) : inspector.loadFrom(file);
        Shell shell = new Shell(display);
        shell.setText(file.getName());
        shell.setData(inspector);
        GridLayout layout = new GridLayout();
        layout.marginHeight = inspector.getVerticalMargin();
        shell.setLayout(layout);
        inspector.createPartControl(new Inspector(shell), shell, object);
        inspector.setFocus();
        // on closing, while the inspector's widgets still stand
        shell.addListener(SWT.Close, e -> inspector.disposeInspectorAdapter());
        shell.setSize(800, 600);
        shell.open();
        return shell;
    }
}
