/*
 * Carries the connection UI's inputs: a nullable status, two flags and the reconnect callback.
 */
package com.elroren.feature.localproject

import com.elroren.domain.device.LocalProjectOnlineStatus

data class LocalProjectConnectionPresentation(
    val status: LocalProjectOnlineStatus?,
    val initialRefreshing: Boolean,
    val offline: Boolean,
    val onReconnect: () -> Unit,
)
