/*
 * Converts a project-list reply between Kotlin and a BamValue object. fromJson reads the data,
 * code and msg keys, and toJson writes them back under the same keys. The nested data object is
 * parsed by OpenApiOpenGetProjectData.fromJson, and code stays a String in Kotlin while being read
 * and written as a 64-bit integer.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiOpenGetProjectListResponse(
    val data: OpenApiOpenGetProjectData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
    // A null input gives null rather than a response with every field empty.
    fun fromJson(json: ObjectValue?): OpenApiOpenGetProjectListResponse? {
        if (json == null) {
            return null
        }
        return OpenApiOpenGetProjectListResponse(
            readObject(json.fields["data"]) {
                    value -> OpenApiOpenGetProjectData.fromJson(value)
                },
            readInt64(json.fields["code"]),
            readString(json.fields["msg"])
        )
    }
    }
}
