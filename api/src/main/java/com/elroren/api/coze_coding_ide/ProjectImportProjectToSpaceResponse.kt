/*
 * Carries the error code and message returned after importing a project into a space. It converts
 * to and from a JSON object keyed "code" and "msg", and both directions use the same keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectImportProjectToSpaceResponse(
    val code: Double? = null,   // 错误码
    val msg: String? = null,   // 错误信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectToSpaceResponse? {
            // A null object gives a null response rather than an instance whose fields are all
            // null.
            if (json == null) {
                return null
            }
            return ProjectImportProjectToSpaceResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
