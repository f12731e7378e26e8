// Stand-in for the vendor service registry's implementation marker (com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl),
// not in the tree and not served by any registry. Implementations are registered by hand (BdpManager.registerService).
package com.bytedance.bdp.bdpbase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BdpServiceImpl {
    String title() default "";

    String desc() default "";

    String owner() default "";

    Class<?>[] services() default {};

    int priority() default 0;
}
