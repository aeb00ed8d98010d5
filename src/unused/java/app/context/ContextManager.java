package app.context;

import app.core.CoreRegistry;

import app.reflect.ReflectionHelper;

import app.webkit.compat.MultiRoleHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one process-wide context manager, chosen when this class loads.
 */
public abstract class ContextManager {
    /**
     * The default context manager.
     */
    public static final DefaultContextManager manager;
    public static final Logger logger = Logger.getLogger(ContextManager.class.getName());

    static {
        // Only a missing class falls back to the default; other exceptions are not caught here and
        // fail class initialization.
        DefaultContextManager tmpManager;
        try {
            // The full OpenTelemetry context manager will have a concrete class with
            // the name io.opentelemetry.opencensusshim.OpenTelemetryContextManager.
            // If it's not found then use the default implementation.
            tmpManager =
                    (DefaultContextManager) ReflectionHelper.createInstance(
                            Class.forName(
                                    "io.opentelemetry.opencensusshim.OpenTelemetryContextManager",
                                    true,
                                    DefaultContextManager.class.getClassLoader()),
                            DefaultContextManager.class);
        } catch (ClassNotFoundException e) {
            logger.log(
                    Level.FINE,
                    "Couldn't load full implementation for OpenTelemetry context manager, now loading "
                            + "original implementation.",
                    e);
            tmpManager = new DefaultContextManager();
        }
        // Assigned through a local because a static final field may be assigned only once.
        manager = tmpManager;
    }

    /**
     * Wraps the current registry instance in a new handle.
     */
    public static MultiRoleHandler createContext() {
        // A new handle is made on every call, all wrapping the same registry instance.
        CoreRegistry registry = CoreRegistry.getInstance();
        return new MultiRoleHandler(registry, 24);
    }
}
