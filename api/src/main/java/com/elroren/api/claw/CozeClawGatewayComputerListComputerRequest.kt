/*
 * Carries the ids of the computers whose details are requested, stored as a list of strings under
 * the key computer_ids in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 获取电脑详情列表
 */
data class CozeClawGatewayComputerListComputerRequest(
    val computerIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_ids" to computerIds.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerListComputerRequest? {
            if (json == null) return null
            return CozeClawGatewayComputerListComputerRequest(
                computerIds = json.fields["computer_ids"].readList { it.readString() }
            )
        }
    }
}
