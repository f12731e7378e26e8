/*
 * Applies a single share-config change to a copy, keeping every field the change leaves unset.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectShareValidity

data class CodingProjectShareUpdate(
    val isPublic: Boolean? = null,
    val expiry: CodingProjectShareExpiry? = null
) {
    init {
        // Exactly one of isPublic or expiry must be set; both or neither throws
        // IllegalArgumentException.
        require((expiry != null).xor(isPublic != null)) {
            "分享配置更新必须且只能包含一个字段"
        }
    }

    fun applyTo(config: CodingProjectShareConfig, nowMillis: Long): CodingProjectShareConfig {
        val targetExpiry = expiry ?: config.expiry
        return config.copy(
            isPublic = isPublic ?: config.isPublic,
            validity = expiry?.let { CodingProjectShareValidity(it.wireValue) } ?: config.validity,
            expiredAtMillis = when {
                expiry == null -> config.expiredAtMillis
                targetExpiry == CodingProjectShareExpiry.Permanent -> null
                else -> targetExpiry?.let { nowMillis + it.durationMillis } ?: config.expiredAtMillis
            }
        )
    }
}
