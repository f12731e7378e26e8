// Stand-in for Capacitor's @PermissionCallback (com.getcapacitor.annotation): marks a plug-in method
// (PluginCall) that the bridge calls, by name, once a permission request made for that call has been answered.
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionCallback {}
