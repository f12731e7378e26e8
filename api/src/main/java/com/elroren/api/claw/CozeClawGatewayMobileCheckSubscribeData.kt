/*
 * Carries the outcome of a subscription eligibility check (an allow flag, a failure status and a
 * mobile spec string) and converts it to and from a JSON object. toJson writes the same snake_case
 * keys that fromJson reads. The status is not read as plain text: fromJson passes the raw value to
 * the status enum's own wire-value lookup.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 订阅资格校验结果。
 */
data class CozeClawGatewayMobileCheckSubscribeData(
    /** 是否允许订阅。 */
    val isAllowed: Boolean? = null,
    /** 校验失败原因。 */
    val status: CozeClawGatewayMobileCheckSubscribeStatus? = null,
    /** 手机实例规格标识。 */
    val mobileSpec: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_allowed" to bamValueOrNull(isAllowed),
        "status" to bamValueOrNull(status),
        "mobile_spec" to bamValueOrNull(mobileSpec),
    )

    companion object {
        // A null input gives null rather than an empty instance; otherwise each key is read on its
        // own.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileCheckSubscribeData? =
            json?.let {
                CozeClawGatewayMobileCheckSubscribeData(
                    isAllowed = json.fields["is_allowed"].readBoolean(),
                    status = CozeClawGatewayMobileCheckSubscribeStatus.fromJson(json.fields["status"]),
                    mobileSpec = json.fields["mobile_spec"].readString(),
                )
            }
    }
}
