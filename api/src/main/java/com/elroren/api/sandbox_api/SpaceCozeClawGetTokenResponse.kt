/*
 * Holds the token returned for an instance and maps it to and from a BamValue object under the key
 * token.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取令牌响应
 */
data class SpaceCozeClawGetTokenResponse(
    /**
     * 令牌
     */
    val token: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token" to token.bamValueOrNull(),
    )

    companion object {
        // A null object yields a null response, not a response whose token is null.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawGetTokenResponse? = json?.let {
            SpaceCozeClawGetTokenResponse(
                token = it.fields["token"].readString(),
            )
        }
    }
}
