/*
 * Maps a reply from adding a skill to the skill hub to and from a BamValue JSON object. toJson
 * writes the three fields under the same keys that fromJson reads, so a value survives a round
 * trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SkillSandboxSkillHubAddResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String in Kotlin but written as a 64-bit JSON number, matching readInt64
     * in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillSandboxSkillHubAddResponse? {
            if (json == null) return null
            return SkillSandboxSkillHubAddResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readString(),
            )
        }

    }
}
