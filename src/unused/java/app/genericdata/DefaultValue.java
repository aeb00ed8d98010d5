/*
 * Annotation kept at run time, carrying one string value that defaults to "##default".
 */
package app.genericdata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultValue {
    String value() default "##default";
}
