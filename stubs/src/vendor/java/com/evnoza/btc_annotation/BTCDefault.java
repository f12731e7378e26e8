// Stand-in for the device benchmark's annotation (com.evnoza.btc_annotation.BTCDefault): the value a strategy method
// returns when no strategy gives one, one member for each return type.
package com.evnoza.btc_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BTCDefault {
    int defaultInt() default 0;

    boolean defaultBoolean() default false;

    float defaultFloat() default 0f;

    long defaultLong() default 0L;

    String defaultString() default "";
}
