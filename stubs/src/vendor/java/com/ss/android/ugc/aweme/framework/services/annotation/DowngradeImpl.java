// Stand-in for the SPI service framework's annotation (com.ss.android.ugc.aweme.framework.services.annotation.
// DowngradeImpl): names the service a class is the fallback implementation of.
package com.ss.android.ugc.aweme.framework.services.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DowngradeImpl {
    Class<?> service();
}
