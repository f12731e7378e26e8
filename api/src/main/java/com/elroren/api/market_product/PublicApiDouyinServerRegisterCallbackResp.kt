/*
 * Wraps an optional byte array that is written to and read from a JSON object under the
 * capitalized key "Body", unlike the snake_case keys in the other types here.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * As a data class holding a ByteArray, its generated equals and hashCode compare the array by
 * identity, not by content.
 */
data class PublicApiDouyinServerRegisterCallbackResp(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Body" to bamValueOrNull(body),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDouyinServerRegisterCallbackResp? = json?.let {
            PublicApiDouyinServerRegisterCallbackResp(
                body = readBinary(it.fields["Body"]),
            )
        }
    }
}
