// Stands in for the image SDK's drawee config initializer (com.cydetia.drawee.DefaultDraweeConfigInitializer), which no
// file holds and no registry serves: which controller builder supplier it picks is in no file, so it gives none (null,
// which DefaultDraweeConfig keeps as "not configured"). Compiled by ui.
package com.cydetia.drawee

import com.facebook.common.internal.Supplier
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder

object DefaultDraweeConfigInitializer {
    fun initialize(): Supplier<out AbstractDraweeControllerBuilder<*, *, *, *>>? = null
}
