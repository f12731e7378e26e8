/*
 * Declares two event data-type names; SOURCE retention keeps this annotation out of class files.
 */
package com.bytedance.caijing.sdk.infra.base.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EventDataType {
    String BIZ = "biz";
    String CUSTOM = "custom";
}
