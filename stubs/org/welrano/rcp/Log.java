// Replaces the maker's rcp log: a java.util.logging logger named after its owner's class.
package org.welrano.rcp;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    private Log(Logger logger) {
        this.logger = logger;
    }

    public static Log get(Object owner) {
        return new Log(Logger.getLogger(owner.getClass().getName()));
    }

    public void warning(Throwable t) {
        logger.log(Level.WARNING, String.valueOf(t), t);
    }

    public void severe(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }
}
