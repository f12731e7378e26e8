/*
 * Carries two optional untyped maps, risk alert data and restricted feature info, to and from a
 * wire object under the keys RiskAlertInfo and SwitchInfo. toJson and fromJson must use the same
 * keys for a round trip to keep the data.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class PlaygroundUserRiskAlertInfoData(
    /**
     * 风险告警数据
     */
    val riskAlertInfo: Map<String, BamValue>? = null,
    /**
     * 限制功能信息
     */
    val switchInfo: Map<String, BamValue>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "RiskAlertInfo" to riskAlertInfo.bamValueOrNull(),
            "SwitchInfo" to switchInfo.bamValueOrNull()
        )
    }

    companion object {

        /**
         * Null input gives null; otherwise an instance is always built, with each map read by
         * readJsonObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUserRiskAlertInfoData? {
            if (json == null) return null

            return PlaygroundUserRiskAlertInfoData(
                riskAlertInfo = json.fields["RiskAlertInfo"].readJsonObject(),
                switchInfo = json.fields["SwitchInfo"].readJsonObject()
            )
        }
    }
}
