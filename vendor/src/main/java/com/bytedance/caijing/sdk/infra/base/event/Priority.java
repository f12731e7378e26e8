/*
 * Declares priority levels P0 to P3 as ints 0 to 3; SOURCE retention keeps the annotation out of
 * class files.
 */
package com.bytedance.caijing.sdk.infra.base.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Priority {
    int P0 = 0;
    int P1 = 1;
    int P2 = 2;
    int P3 = 3;
}
