/*
 * Carries one page of extension results with a total count, a code and a message, and converts it
 * to and from a BamValue object. fromJson rebuilds each entry of extension_list through
 * SpaceExtensionExtensionInfo.fromJson. Parsing a response therefore walks down into each
 * extension and then into that extension's require_fields.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SpaceExtensionExtensionListResponse(
    public val extensionList: List<SpaceExtensionExtensionInfo>? = null,
    public val total: Double? = null,
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_list" to bamValueOrNull<Any?>(extensionList),
        "total" to bamValueOrNull(total),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionListResponse? {
            // A null object yields null. Otherwise a response is built even when extension_list is
            // absent, and the list is left to what readList returns for a null lookup.
            if (json == null) return null
            return SpaceExtensionExtensionListResponse(
                extensionList = readList(json.fields["extension_list"]) {
                    readObject(it) { SpaceExtensionExtensionInfo.fromJson(it) }
                },
                total = readDouble(json.fields["total"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
