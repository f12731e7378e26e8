/*
 * Pairs a numeric code with a message and maps both to and from a JSON-style object value, writing
 * them under the keys "code" and "msg" in toJson and reading the same keys in fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectUpdateProjectPinStatusResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): ProjectUpdateProjectPinStatusResponse? {
            // A null input gives a null result rather than an instance with both fields unset.
            if (json == null) return null
            return ProjectUpdateProjectPinStatusResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
