/*
 * Records a share update by request id, with the config before it and the config requested.
 */
package com.elroren.feature.coding

data class CodingProjectSharePendingUpdate(
    val requestId: Long,
    val previousConfig: CodingProjectShareConfig,
    val requestedConfig: CodingProjectShareConfig,
    val update: CodingProjectShareUpdate,
)
