/*
 * Wraps a response whose only field is a string-keyed map of BamValue entries, read from the
 * "data" key by readJsonObject and written back under that key by bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class SkillGetSkillEnvsResponse(
    val data: Map<String, BamValue>? /* json:"data" */ = null,
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillGetSkillEnvsResponse? {
            // A null object gives a null response, not one with null data.
            if (json == null) {
                return null
            }
            return SkillGetSkillEnvsResponse(
                data = readJsonObject(json.fields["data"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
        )
    }
}
