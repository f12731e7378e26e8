/*
 * Holds the result of a name check: whether the name is duplicated and whether it is valid, the
 * conflicts and invalid paths, plus a code and a msg. fromJson reads the scalar keys directly. It
 * decodes each list element through readObject, passing the nested object to
 * FileDriveCheckNameConflict.fromJson or FileDriveCheckNameInvalidPath.fromJson, while toJson
 * writes the same six keys back.
 */
package com.elroren.api.claw_drive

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
    /**
     * 当前节点是否重名
     */
    val duplicated: Boolean? = null,
    val conflicts: List<FileDriveCheckNameConflict>? = null,
    /**
     * 名称是否合法
     */
    val nameValid: Boolean? = null,
    /**
     * 不合法的路径
     */
    val invalidPaths: List<FileDriveCheckNameInvalidPath>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "duplicated" to bamValueOrNull(this.duplicated),
            "conflicts" to bamValueOrNull(this.conflicts),
            "name_valid" to bamValueOrNull(this.nameValid),
            "invalid_paths" to bamValueOrNull(this.invalidPaths),
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckNameResponse? {
            if (json == null) return null
            return FileDriveCheckNameResponse(
                    duplicated = json.fields["duplicated"].let { field -> readBoolean(field) },
                    conflicts = json.fields["conflicts"].let { field -> readList(field) { item -> readObject(item) { nested -> FileDriveCheckNameConflict.fromJson(nested) } } },
                    nameValid = json.fields["name_valid"].let { field -> readBoolean(field) },
                    invalidPaths = json.fields["invalid_paths"].let { field -> readList(field) { item -> readObject(item) { nested -> FileDriveCheckNameInvalidPath.fromJson(nested) } } },
                    code = json.fields["code"].let { field -> readDouble(field) },
                    msg = json.fields["msg"].let { field -> readString(field) },
            )
        }
    }
}
