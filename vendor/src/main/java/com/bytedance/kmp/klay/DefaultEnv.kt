/*
 * Environment in effect before KlayEnv.init runs; isDebug is always false.
 */
package com.bytedance.kmp.klay

internal class DefaultEnv: IEnv {
    override val isDebug: Boolean
        get() = false
}
