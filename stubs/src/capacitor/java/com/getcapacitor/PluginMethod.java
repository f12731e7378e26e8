// Stand-in for Capacitor's @PluginMethod (com.getcapacitor): marks a public plug-in method (PluginCall) that the
// web side may call by its name.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginMethod {}
