/*
 * Caller-side view of one preload: state checks and a way to cancel it.
 */
package com.elroren.ui.image

interface CozeImagePreloadHandle {
    val isActive: Boolean
    val isCompleted: Boolean

    fun cancel()
}
