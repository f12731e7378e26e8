package com.bytedance.ai.bridge.context

/**
 * Chooses how the context holds a registered object: strongly or weakly.
 */
enum class RefType {
    /**
     * hold object normally (use strong reference)
     */
    NORMAL,

    /**
     * hold object weakly (use WeakReference)
     */
    WEAK
}
