/*
 * Has no members. Loading the class runs a static block that reads three system properties and
 * creates a Logger.
 */
package app.auth;

import java.util.logging.Logger;

public final class EnvironmentInfo {
    static {
        // The values are read but not kept.
        System.getProperty("java.specification.version");
        System.getProperty("com.google.appengine.runtime.version");
        System.getProperty("org.eclipse.jetty.util.log.class");
        Logger.getLogger(EnvironmentInfo.class.getName());
    }
}
