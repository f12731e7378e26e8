/*
 * Maps a numeric code and a message to and from a JSON-style object value, keeping both under the
 * keys "code" and "msg" in toJson and fromJson alike.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectUpdateProjectSkillSettingResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): ProjectUpdateProjectSkillSettingResponse? {
            // Only a null input returns null. Any other object yields an instance, even if neither
            // key is present.
            if (json == null) return null
            return ProjectUpdateProjectSkillSettingResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
