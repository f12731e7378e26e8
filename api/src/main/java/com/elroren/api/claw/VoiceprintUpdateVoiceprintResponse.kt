/*
 * Models a voiceprint-update reply made of a numeric code, a message and a nested data object, and
 * converts it to and from a BamValue object tree. toJson and fromJson use the same three keys:
 * code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VoiceprintUpdateVoiceprintResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: VoiceprintUpdateVoiceprintData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null input returns null. Otherwise each field is read separately, and the data object
        // is parsed by passing it to VoiceprintUpdateVoiceprintData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): VoiceprintUpdateVoiceprintResponse? {
            val source = json ?: return null
            return VoiceprintUpdateVoiceprintResponse(
                code = readDouble(source.fields["code"]),
                msg = readString(source.fields["msg"]),
                data = readObject(source.fields["data"]) { VoiceprintUpdateVoiceprintData.fromJson(it) }
            )
        }
    }
}
