/*
 * Exposes a KlayEnv.Builder as an IEnv, reading isDebug from the builder on each access.
 */
package com.bytedance.kmp.klay

internal class BuilderToEnv(
    private val builder: KlayEnv.Builder,
) : IEnv {
    override val isDebug: Boolean
        get() = builder.isDebug
}
