/*
 * Holds the reply to a protected schema list request, which is a list of DatabaseProtectSchema
 * entries under the key data plus code and msg, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseGetProtectSchemaListResponse(
    val data: List<DatabaseProtectSchema>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetProtectSchemaListResponse? {
            if (json == null) return null
            return DatabaseGetProtectSchemaListResponse(
                data = readList(json.fields["data"]) { value -> readObject(value) { it -> DatabaseProtectSchema.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
