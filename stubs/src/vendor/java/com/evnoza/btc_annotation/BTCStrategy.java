// Stand-in for the device benchmark's annotation (com.evnoza.btc_annotation.BTCStrategy): the strategy key a
// method reads, whether its first value is kept (sticky) and whether it is read from the dynamic data provider.
package com.evnoza.btc_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface BTCStrategy {
    String key();

    boolean isSticky() default false;

    boolean isDynamic() default false;
}
