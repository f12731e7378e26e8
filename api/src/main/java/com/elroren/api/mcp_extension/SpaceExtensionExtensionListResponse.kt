/*
 * Wraps the answer to a list query: a list of SpaceExtensionExtensionInfo entries, a total, and a
 * code and msg pair. It converts to and from a BamValue object. fromJson decodes extension_list
 * item by item through readObject and SpaceExtensionExtensionInfo.fromJson, so each entry uses
 * that class's key mapping. total and code are Double, as in the request.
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

/** 查询扩展列表的响应 */
public data class SpaceExtensionExtensionListResponse(
    public val extensionList: List<SpaceExtensionExtensionInfo>? = null,
    public val total: Double? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Writes the same four keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_list" to bamValueOrNull(extensionList),
        "total" to bamValueOrNull(total),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // Returns null only for a null object. total is read separately and is not compared with
        // the length of extensionList here.
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionListResponse? {
            if (json == null) return null
            return SpaceExtensionExtensionListResponse(
                extensionList = readList(json.fields["extension_list"]) { item -> readObject(item) { SpaceExtensionExtensionInfo.fromJson(it) } },
                total = readDouble(json.fields["total"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
