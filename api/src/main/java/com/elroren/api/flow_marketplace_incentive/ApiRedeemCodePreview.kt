/*
 * Describes one previewed redeem code: what it grants, for how long, its status, whether it can be
 * redeemed and why not. fromJson reads each snake_case key into a field and passes the enum-like
 * fields to the Common types' own fromJson and the nested value to ApiRedeemValue. toJson writes
 * the same keys back.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiRedeemCodePreview(
    val redeemCode: String? = null,
    val redeemType: CommonRedeemType? = null,
    val redeemValue: ApiRedeemValue? = null,
    val duration: String? = null,
    val durationUnit: CommonDurationUnit? = null,
    val displayName: String? = null,
    val status: CommonRedeemCodeStatus? = null,
    val redeemable: Boolean? = null,
    val rejectReason: String? = null,
    val endAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "redeem_code" to bamValueOrNull(redeemCode),
        "redeem_type" to bamValueOrNull(redeemType),
        "redeem_value" to bamValueOrNull(redeemValue),
        "duration" to bamInt64NumberOrNull(duration),
        "duration_unit" to bamValueOrNull(durationUnit),
        "display_name" to bamValueOrNull(displayName),
        "status" to bamValueOrNull(status),
        "redeemable" to bamValueOrNull(redeemable),
        "reject_reason" to bamValueOrNull(rejectReason),
        "end_at" to bamInt64NumberOrNull(endAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiRedeemCodePreview? {
            // A missing preview object returns null rather than a preview whose fields are all
            // empty.
            if (json == null) return null
            return ApiRedeemCodePreview(
                redeemCode = readString(json.fields["redeem_code"]),
                redeemType = CommonRedeemType.fromJson(json.fields["redeem_type"]),
                redeemValue = readObject(json.fields["redeem_value"]) { ApiRedeemValue.fromJson(it) },
                duration = readInt64(json.fields["duration"]),
                durationUnit = CommonDurationUnit.fromJson(json.fields["duration_unit"]),
                displayName = readString(json.fields["display_name"]),
                status = CommonRedeemCodeStatus.fromJson(json.fields["status"]),
                redeemable = readBoolean(json.fields["redeemable"]),
                rejectReason = readString(json.fields["reject_reason"]),
                endAt = readInt64(json.fields["end_at"]),
            )
        }
    }
}
