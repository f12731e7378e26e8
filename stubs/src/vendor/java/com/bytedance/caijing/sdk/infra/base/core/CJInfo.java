// Stand-in for the payment infra SDK's com.bytedance.caijing.sdk.infra.base.core.CJInfo: documents an event or
// exception constant (category, owner, title, description) for the SDK's catalogue.
package com.bytedance.caijing.sdk.infra.base.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CJInfo {
    String category() default "";

    String owner() default "";

    String title() default "";

    String desc() default "";
}
