// Stand-in for the push SDK's service-provider mark (com.bytedance.android.push.service.manager.annotation
// .ServiceProvider): names a class as the implementation of a push service interface.
package com.bytedance.android.push.service.manager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
}
