/*
 * Converts a search reply between its wire object and a Kotlin value: a numeric code, a message
 * and an optional FileWorkspaceSearchData payload, read by fromJson and written back by toJson
 * under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileWorkspaceSearchResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: FileWorkspaceSearchData? = null
) : com.elroren.api.BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileWorkspaceSearchResponse? {
            if (json == null) return null
            return FileWorkspaceSearchResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { FileWorkspaceSearchData.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to this.code.bamValueOrNull(),
        "msg" to this.msg.bamValueOrNull(),
        "data" to this.data.bamValueOrNull()
    )
}
