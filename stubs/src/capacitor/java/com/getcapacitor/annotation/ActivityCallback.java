// Stand-in for Capacitor's @ActivityCallback (com.getcapacitor.annotation): marks a plug-in method
// (PluginCall, ActivityResult) that the bridge calls, by name, with the result of an activity the plug-in started.
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActivityCallback {}
