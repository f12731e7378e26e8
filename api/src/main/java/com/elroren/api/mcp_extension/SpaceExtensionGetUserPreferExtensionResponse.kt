/*
 * Holds a list of SpaceExtensionUserPreferExtension items together with total, code and msg, and
 * converts it to and from a BamValue object. Parsing walks the list field one element at a time
 * and hands each element to the item type's own fromJson, so the nested item format is defined in
 * that class rather than here.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SpaceExtensionGetUserPreferExtensionResponse(
    val userPreferExtensionList: List<SpaceExtensionUserPreferExtension>? = null,
    val total: Double? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_prefer_extension_list" to bamValueOrNull(userPreferExtensionList),
        "total" to bamValueOrNull(total),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetUserPreferExtensionResponse? {
            // A null input returns null before any field is read.
            if (json == null) return null
            return SpaceExtensionGetUserPreferExtensionResponse(
                readList(json.fields["user_prefer_extension_list"]) {
                    readObject(it) { inner -> SpaceExtensionUserPreferExtension.fromJson(inner) }
                },
                readDouble(json.fields["total"]),
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
