/*
 * Holds whether a user's queries are collected and a privacy policy string, which toJson writes
 * and fromJson reads back under the same two keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublicApiUserQueryCollectConf(
    val isCollected: Boolean? = null,
    val privatePolicy: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_collected" to bamValueOrNull(isCollected),
        "private_policy" to bamValueOrNull(privatePolicy),
    )

    companion object {
        // Returns null only when the whole object is null; a missing key leaves that property to
        // whatever readBoolean or readString yields for it.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUserQueryCollectConf? = json?.let {
            PublicApiUserQueryCollectConf(
                isCollected = readBoolean(it.fields["is_collected"]),
                privatePolicy = readString(it.fields["private_policy"]),
            )
        }
    }
}
