/*
 * Describes a request for trade configuration: the scenes wanted, a configuration key, the space,
 * an account and its type, a SKU and the client IP. toJson writes each property under its wire
 * key, and fromJson reads the same keys back. The two enum-like fields are parsed by their own
 * fromJson from the raw field value, and scenes goes through readList with readString applied to
 * each element.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class SecurityGetTradeConfRequest(
    val scenes: List<String>? = null,
    val confType: SecurityTradeConfKey? = null,
    val spaceId: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val skuId: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    // 64-bit ids are held as strings and written as int64 numbers
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scenes" to bamValueOrNull(scenes),
        "conf_type" to bamValueOrNull(confType),
        "space_id" to bamValueOrNull(spaceId),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "sku_id" to bamInt64NumberOrNull(skuId),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
    )

    companion object {
        // The account and SKU ids are read with readInt64 into String properties, matching how
        // toJson writes them as int64 numbers. The client IP uses the hyphenated key
        // Tt-Agw-Client-Ip, not a snake_case one.
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetTradeConfRequest? = json?.let {
            SecurityGetTradeConfRequest(
                scenes = readList(it.fields["scenes"]) { value -> readString(value) },
                confType = SecurityTradeConfKey.fromJson(it.fields["conf_type"]),
                spaceId = readString(it.fields["space_id"]),
                cozeAccountId = readInt64(it.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(it.fields["coze_account_type"]),
                skuId = readInt64(it.fields["sku_id"]),
                ttAgwClientIp = readString(it.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
