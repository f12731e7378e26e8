/*
 * Function object yielding the prefetch-enabled Supplier from DefaultImagepipelineConfig; both the
 * Supplier and its Boolean may be null.
 */
package com.facebook.imagepipeline.core

import com.facebook.common.internal.Supplier
import com.cydetia.imagepipeline.DefaultImagepipelineConfig

internal object IsPrefetchEnabledSupplierLazy : () -> Supplier<Boolean?>? {
    override fun invoke(): Supplier<Boolean?>? {
        return DefaultImagepipelineConfig.getIsPrefetchEnabledSupplier()
    }
}
