package app.context;

import app.values.DefaultValues;

import app.core.CoreRegistry;

import java.util.logging.Logger;

/**
 * defaults is built once, when this class first initializes.
 */
public abstract class ContextDefaults {
    public static final DefaultValues defaults;

    static {
        // Reading the logger makes CoreRegistry initialize before the defaults are built
        Logger logger = CoreRegistry.logger;
        defaults = new DefaultValues(1);
    }
}
