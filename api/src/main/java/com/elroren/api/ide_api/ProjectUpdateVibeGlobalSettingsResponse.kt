/*
 * Carries a numeric code and a message, turned into a JSON-style object value under the keys
 * "code" and "msg" by toJson and read from those same keys by fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectUpdateVibeGlobalSettingsResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): ProjectUpdateVibeGlobalSettingsResponse? {
            // Returns null only when given null. Otherwise each field is read separately by its
            // key.
            if (json == null) return null
            return ProjectUpdateVibeGlobalSettingsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
