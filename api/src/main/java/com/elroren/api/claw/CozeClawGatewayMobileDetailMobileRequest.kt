/*
 * Builds the mobile detail query, which names one mobile instance by ID and round-trips it through
 * the mobile_id key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 查询指定手机实例的详情。
 */
data class CozeClawGatewayMobileDetailMobileRequest(
    /** 目标手机实例 ID。 */
    val mobileId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mobile_id" to bamValueOrNull(mobileId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileDetailMobileRequest? =
            json?.let { CozeClawGatewayMobileDetailMobileRequest(json.fields["mobile_id"].readString()) }
    }
}
