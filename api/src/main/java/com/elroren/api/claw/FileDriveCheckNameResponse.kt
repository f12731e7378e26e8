/*
 * Carries the result of a name check: whether the name is duplicated or valid, the conflicts and
 * invalid paths found, and a numeric code with a message. fromJson builds it from a BamValue
 * object and toJson writes it back under the same snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveCheckNameResponse(
    val duplicated: Boolean? = null,
    val conflicts: List<FileDriveCheckNameConflict>? = null,
    val nameValid: Boolean? = null,
    val invalidPaths: List<FileDriveCheckNameInvalidPath>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "duplicated" to bamValueOrNull(duplicated),
            "conflicts" to bamValueOrNull(conflicts),
            "name_valid" to bamValueOrNull(nameValid),
            "invalid_paths" to bamValueOrNull(invalidPaths),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameResponse? {
            if (json == null) return null
            return FileDriveCheckNameResponse(
                readBoolean(json.fields["duplicated"]),
                readList(json.fields["conflicts"]) { v -> readObject(v) { FileDriveCheckNameConflict.fromJson(it) } },
                readBoolean(json.fields["name_valid"]),
                readList(json.fields["invalid_paths"]) { v -> readObject(v) { FileDriveCheckNameInvalidPath.fromJson(it) } },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}
