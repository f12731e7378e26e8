// Stand-in for Capacitor's @Permission (com.getcapacitor.annotation): Android permissions grouped under an alias.
// Several entries may share one alias; a request for the alias asks for all of their strings.
package com.getcapacitor.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {
    String alias() default "";

    String[] strings() default {};
}
