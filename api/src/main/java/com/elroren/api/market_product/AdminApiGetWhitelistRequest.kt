/*
 * Holds the one optional whitelist scope sent when asking for a whitelist, written and read under
 * the key scope.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * GetWhitelist Req
 */
data class AdminApiGetWhitelistRequest(
    val scope: AdminApiWhitelistScope? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scope" to bamValueOrNull(scope),
    )

    companion object {
        // Null input gives null. The raw scope field goes straight to
        // AdminApiWhitelistScope.fromJson, with no readObject wrapper.
        fun fromJson(`json`: BamValue.ObjectValue?): AdminApiGetWhitelistRequest? {
            if (`json` == null) return null
            return AdminApiGetWhitelistRequest(
                AdminApiWhitelistScope.fromJson(`json`.fields["scope"]),
            )
        }
    }
}
