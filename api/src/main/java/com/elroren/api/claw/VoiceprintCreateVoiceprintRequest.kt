/*
 * Carries the name for a create-voiceprint call and converts it to and from a BamValue object
 * under the key "name". toJson and fromJson must agree on that key so that a request survives a
 * round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VoiceprintCreateVoiceprintRequest(
    val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to name.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceprintCreateVoiceprintRequest? {
            json ?: return null

            return VoiceprintCreateVoiceprintRequest(
                    name = json.fields["name"].readString(),
                )
        }
    }
}
