/*
 * Bundles the two suspend operations, each taking a String and returning a Result, so failures
 * arrive as values rather than exceptions.
 */
package com.elroren.feature.localproject

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.LocalProjectOnlineStatus

internal class LocalProjectActor(
    val getOnlineStatus: suspend (String) -> Result<LocalProjectOnlineStatus>,
    val reconnect: suspend (String) -> Result<String>,
) {
    /**
     * Binds both to repository method references.
     */
    constructor(repository: DeviceRepository) : this(
        getOnlineStatus = repository::getLocalProjectOnlineStatus,
        reconnect = repository::reconnectLocalProject,
    )
}
