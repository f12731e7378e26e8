// Stand-in for the device benchmark's annotation (com.evnoza.btc_annotation.ByteBench): marks a strategy interface
// for which the strategy processor writes an implementation.
package com.evnoza.btc_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ByteBench {
}
