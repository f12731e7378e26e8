/*
 * Hands out a Fresco controller-builder supplier that DefaultDraweeConfigInitializer builds on
 * first use.
 */
package com.cydetia.drawee

import com.facebook.common.internal.Supplier
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder

object DefaultDraweeConfig {

    /**
     * lazy caches the first result, even null, so initialize() runs only once.
     */
    private val initializer: Supplier<out AbstractDraweeControllerBuilder<*, *, *, *>>? by lazy {
        DefaultDraweeConfigInitializer.initialize()
    }

    /**
     * 当前 Fresco 加载场景配置。
     */
    val draweeControllerBuilder: Supplier<out AbstractDraweeControllerBuilder<*, *, *, *>>?
        get() = initializer
}
