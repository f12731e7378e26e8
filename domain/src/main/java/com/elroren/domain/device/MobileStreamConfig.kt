/*
 * Holds string identifiers and credentials; only streamProfileId has a default, 15307, applied
 * when a caller omits it.
 */
package com.elroren.domain.device

data class MobileStreamConfig(
    val productId: String,
    val podId: String,
    val accountId: String,
    val userId: String,
    val accessKeyId: String,
    val secretAccessKey: String,
    val sessionToken: String,
    val expiredTime: String,
    val streamProfileId: Int = 15307,
)
