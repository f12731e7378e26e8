/*
 * Describes a request for trade configuration and converts it to and from a BamValue object. Most
 * fields map to snake_case keys, while the client IP uses the key Tt-Agw-Client-Ip unchanged.
 * confType and cozeAccountType are decoded by passing the raw field to their own types' fromJson,
 * not through readObject.
 */
package com.elroren.api.flow_marketplace_trade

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
    /**
     * coze_account_id and sku_id are written through bamInt64NumberOrNull rather than
     * bamValueOrNull, even though both properties are Strings. fromJson reads them back with
     * readInt64, so these two helpers must stay paired for a round trip.
     */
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
        // A null input gives null; otherwise each field is read separately, and scenes comes from
        // readList applying readString to each element.
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetTradeConfRequest? {
            if (json == null) return null
            return SecurityGetTradeConfRequest(
                scenes = readList(json.fields["scenes"]) { readString(it) },
                confType = SecurityTradeConfKey.fromJson(json.fields["conf_type"]),
                spaceId = readString(json.fields["space_id"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                skuId = readInt64(json.fields["sku_id"]),
                ttAgwClientIp = readString(json.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
