/*
 * Binds a possibly null stability service into a native runtime.
 */
package com.elroren.runtime

import com.elroren.runtime.stability.CozeStability

internal interface NativeStabilitySignalRuntime {
    fun bindStability(stability: CozeStability?)
}
