/*
 * Response envelope pairing a data payload with a numeric code and a message. fromJson unpacks the
 * nested data object through ProjectGetUserQueryForCreateData.fromJson, and toJson writes the
 * three fields back under the same keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetUserQueryForCreateResponse(
    val data: ProjectGetUserQueryForCreateData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserQueryForCreateResponse? {
            if (json == null) return null
            // The three fields are read separately, and the nested data decoder itself returns
            // null when handed a null object.
            return ProjectGetUserQueryForCreateResponse(
                    readObject(json.fields["data"]) { ProjectGetUserQueryForCreateData.fromJson(it) },
                    readDouble(json.fields["code"]),
                    readString(json.fields["msg"])
            )
        }
    }
}
