/*
 * Converts one credit-balance entry to and from a BamValue object. toJson writes each property
 * under a snake_case key, and the companion fromJson reads those keys back. Plain text fields use
 * readString, while total and remaining are Strings routed through the int64 helpers. expireInfo
 * is read as a nested object through BillExpireInfo.fromJson, and the enum-like fields are handed
 * their raw values through their own types' fromJson. BillCreditBalanceDetailData.fromJson calls
 * this fromJson once for each element of its items list.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All twelve properties default to null. expiredAt and startedAt keep the raw strings read from
 * the payload, with no date parsing here.
 */
public data class BillCreditBalanceItem(
    public val id: String? = null,
    public val source: BillUserBenefitSourceType? = null,
    public val total: String? = null,
    public val remaining: String? = null,
    public val expiredAt: String? = null,
    public val startedAt: String? = null,
    public val title: String? = null,
    public val expireInfo: BillExpireInfo? = null,
    public val status: CommonEntityBenefitStatus? = null,
    public val showName: String? = null,
    public val displayStatus: CommonCreditBalanceDisplayStatus? = null,
    public val minAvailableUserLevel: CommonUserLevel? = null,
) : BamJsonSerializable {
    /**
     * These keys and the ones in fromJson must stay paired, because renaming one side breaks
     * round-tripping for that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "source" to bamValueOrNull(source),
        "total" to bamInt64NumberOrNull(total),
        "remaining" to bamInt64NumberOrNull(remaining),
        "expired_at" to bamValueOrNull(expiredAt),
        "started_at" to bamValueOrNull(startedAt),
        "title" to bamValueOrNull(title),
        "expire_info" to bamValueOrNull(expireInfo),
        "status" to bamValueOrNull(status),
        "show_name" to bamValueOrNull(showName),
        "display_status" to bamValueOrNull(displayStatus),
        "min_available_user_level" to bamValueOrNull(minAvailableUserLevel),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceItem? {
            if (json == null) return null
            // Only expire_info is unwrapped with readObject first. source, status, display_status
            // and min_available_user_level pass the raw field value straight to their types'
            // fromJson.
            return BillCreditBalanceItem(
                id = readString(json.fields["id"]),
                source = BillUserBenefitSourceType.fromJson(json.fields["source"]),
                total = readInt64(json.fields["total"]),
                remaining = readInt64(json.fields["remaining"]),
                expiredAt = readString(json.fields["expired_at"]),
                startedAt = readString(json.fields["started_at"]),
                title = readString(json.fields["title"]),
                expireInfo = readObject(json.fields["expire_info"]) { value ->
                    BillExpireInfo.fromJson(value)
                },
                status = CommonEntityBenefitStatus.fromJson(json.fields["status"]),
                showName = readString(json.fields["show_name"]),
                displayStatus = CommonCreditBalanceDisplayStatus.fromJson(json.fields["display_status"]),
                minAvailableUserLevel = CommonUserLevel.fromJson(json.fields["min_available_user_level"]),
            )
        }
    }
}
