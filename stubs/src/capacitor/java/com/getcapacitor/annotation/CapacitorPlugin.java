// Stand-in for Capacitor's @CapacitorPlugin (com.getcapacitor.annotation), written from the tree's plug-ins:
// the name the web side calls the plug-in by, and the permissions it may request by alias.
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CapacitorPlugin {
    /** The plug-in's id on the web side; empty means the class's simple name. */
    String name() default "";

    Permission[] permissions() default {};
}
