/*
 * Checks both ways of reaching the shared Activator. Called before any start, getDefault warns on
 * standard error and returns a fallback with no bundle context. Once Inspector.startPlugin has
 * started a framework, it returns a different activator holding that framework's context.
 */
package org.welrano.frame.inspector;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.osgi.framework.launch.Framework;
import org.welrano.inspectors.Inspector;

public class ActivatorTest {

    @Test
    public void fallbackBeforeStartThenTheFrameworkStartsThePlugin() throws Exception {
        Field plugin = Activator.class.getDeclaredField("plugin");
        plugin.setAccessible(true);
        // Clearing the static field makes the fallback path run even if an earlier test in the
        // same JVM started the plug-in.
        plugin.set(null, null);
        PrintStream err = System.err;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        System.setErr(new PrintStream(said, true));
        Activator fallback;
        try {
            fallback = Activator.getDefault();
        } finally {
            System.setErr(err);
        }
        assertTrue(said.toString().contains("getDefault called before plugin initialization"));
        assertNull(fallback.getBundleContext());

        Framework framework = Inspector.startPlugin();
        try {
            assertNotSame(fallback, Activator.getDefault());
            assertSame(framework.getBundleContext(), Activator.getDefault().getBundleContext());
        } finally {
            framework.stop();
        }
    }
}
