/*
 * Carries the id of the voiceprint to delete and maps it to and from a BamValue object. The Kotlin
 * property voiceprintId is written and read under the snake_case key "voiceprint_id", so renaming
 * the key on either side breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VoiceprintDeleteVoiceprintRequest(
    val voiceprintId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "voiceprint_id" to voiceprintId.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceprintDeleteVoiceprintRequest? {
            json ?: return null

            return VoiceprintDeleteVoiceprintRequest(
                    voiceprintId = json.fields["voiceprint_id"].readString(),
                )
        }
    }
}
