// Stand-in for the SPI service framework's marker (com.ss.android.ugc.aweme.framework.services.annotation.SPI): an
// interface that is looked up through ServiceManager.
package com.ss.android.ugc.aweme.framework.services.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SPI {
}
