/*
 * Carries the id of the computer whose screenshot is requested, written to and read from a
 * BamValue object under the key computer_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取电脑截图
 */
data class CozeClawGatewayComputerComputerScreenShotRequest(
    val computerId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_id" to computerId.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerComputerScreenShotRequest? {
            // A null input gives null, and any non-null object builds a request, even one without
            // computer_id.
            if (json == null) return null
            return CozeClawGatewayComputerComputerScreenShotRequest(
                computerId = json.fields["computer_id"].readString()
            )
        }
    }
}
