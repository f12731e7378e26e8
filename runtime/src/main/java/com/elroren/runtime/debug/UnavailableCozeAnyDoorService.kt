/*
 * Reports the plugin as unavailable and disabled. Open and close both return false, so toggling it
 * always yields Failed.
 */
package com.elroren.runtime.debug

object UnavailableCozeAnyDoorService : CozeAnyDoorService {
    override val isAvailable: Boolean = false
    override val isEnabled: Boolean = false

    override fun open(): Boolean = false

    override fun close(): Boolean = false
}
