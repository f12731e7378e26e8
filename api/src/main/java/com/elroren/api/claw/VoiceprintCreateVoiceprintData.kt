/*
 * Wraps the single voiceprint object carried in a create-voiceprint result and converts it to and
 * from a BamValue object under the lowercase key "voiceprint". fromJson passes the nested object
 * to VoiceprintVoiceprint.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VoiceprintCreateVoiceprintData(
    val voiceprint: VoiceprintVoiceprint? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "voiceprint" to voiceprint.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceprintCreateVoiceprintData? {
            // A null input returns null instead of an empty wrapper.
            json ?: return null

            return VoiceprintCreateVoiceprintData(
                    voiceprint = json.fields["voiceprint"].readObject { VoiceprintVoiceprint.fromJson(it) },
                )
        }
    }
}
