/*
 * Runtime-retained annotation holding one string, read through its value element.
 */
package com.ss.android.common.applog.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ColName {
    public String value();
}
