/*
 * Models the create-voiceprint reply as a numeric code, a message and a nested data payload, and
 * converts between a BamValue object and these properties. fromJson reads the code as a Double and
 * passes the "data" object to VoiceprintCreateVoiceprintData.fromJson, which parses the voiceprint
 * in turn.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VoiceprintCreateVoiceprintResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: VoiceprintCreateVoiceprintData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceprintCreateVoiceprintResponse? {
            json ?: return null

            return VoiceprintCreateVoiceprintResponse(
                    code = json.fields["code"].readDouble(),
                    msg = json.fields["msg"].readString(),
                    data = json.fields["data"].readObject { VoiceprintCreateVoiceprintData.fromJson(it) },
                )
        }
    }
}
