/*
 * Wraps the redirect URL returned for an icon request and maps it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProxyIconResponse(
    val redirectUrl: String? = null
) : BamJsonSerializable {
    /**
     * The key is spelled RedirectUrl rather than in snake_case like the other messages here, and
     * fromJson reads the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "RedirectUrl" to bamValueOrNull(redirectUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProxyIconResponse? {
            if (json == null) return null
            return ProxyIconResponse(
                redirectUrl = readString(json.fields["RedirectUrl"])
            )
        }
    }
}
