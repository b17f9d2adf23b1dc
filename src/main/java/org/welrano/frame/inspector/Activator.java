package org.welrano.frame.inspector;

import org.welrano.rcp.IDUtilities;
import org.welrano.rcp.Log;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

    // The plug-in ID
	public static final String ID = IDUtilities.id(Activator.class);

	// The shared instance
	private static Activator plugin;

	private BundleContext context;
    public Log log = Log.get(this);
	
	/**
	 * The constructor
	 */
	public Activator() {
		setPlugin(this);
	}

	private static void setPlugin(Activator plugin) {
		Activator.plugin = plugin;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
	    // If called before the framework constructs the plug-in, a fallback instance is created so
	    // callers never get null; that instance has no bundle context unless start runs on it.
	    if(plugin==null) {
            System.err.println(Activator.class.getName() + ".getDefault called before plugin initialization.");
            setPlugin(new Activator());
	    }
		return plugin;
	}

	public void start(BundleContext context) throws Exception {
        super.start(context);
        this.context = context;
    }

    /**
     * @return the context
     */
    public BundleContext getBundleContext() {
        // Null until start has run.
        return context;
    }
    
}
