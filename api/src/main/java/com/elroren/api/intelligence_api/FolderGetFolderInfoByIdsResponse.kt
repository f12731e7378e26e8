/*
 * Wraps the reply to a folder-by-ids lookup, which is an untyped data map plus code and msg, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

public data class FolderGetFolderInfoByIdsResponse(
    public val `data`: Map<String, BamValue>? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code uses the int64 number helper while data and msg use bamValueOrNull, which mirrors
     * readInt64 and readJsonObject in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(`data`),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )

    public companion object {
        // A null object yields null.
        public fun fromJson(json: BamValue.ObjectValue?): FolderGetFolderInfoByIdsResponse? {
            if (json == null) return null
            return FolderGetFolderInfoByIdsResponse(
                `data` = json.fields["data"].readJsonObject(),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
