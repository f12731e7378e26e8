package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectShareValidity

data class CodingProjectShareConfig(
    val isPublic: Boolean,
    val validity: CodingProjectShareValidity,
    val expiredAtMillis: Long?,
) {
    /**
     * Null when validity.wireValue matches no entry's wireValue.
     */
    val expiry: CodingProjectShareExpiry?
        get() = CodingProjectShareExpiry.fromWireValue(validity.wireValue)

    /** expiry, or the default when the stored validity matches no entry. */
    val effectiveExpiryType: CodingProjectShareExpiry
        get() = expiry ?: CodingProjectShareExpiry.Default
}
