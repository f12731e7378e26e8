/*
 * Holds the screenshot reply envelope: a numeric code, a message and a nested
 * CozeClawGatewayComputerComputerScreenShotData that carries the download URL. fromJson reads code
 * and msg directly, then passes the data object to the nested type's own fromJson, and toJson
 * nests it back under data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayComputerComputerScreenShotResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayComputerComputerScreenShotData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerComputerScreenShotResponse? {
            if (json == null) return null
            return CozeClawGatewayComputerComputerScreenShotResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { CozeClawGatewayComputerComputerScreenShotData.fromJson(it) }
            )
        }
    }
}
