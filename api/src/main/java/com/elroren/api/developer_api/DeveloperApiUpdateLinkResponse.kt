/*
 * Holds the code, message and nested link data returned for a link update, and converts them to
 * and from a BamValue object keyed "code", "msg" and "data". As in the other responses, code uses
 * the int64 helpers in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiUpdateLinkResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiUpdateLinkData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateLinkResponse? {
            if (json == null) return null
            // The nested data object is parsed by DeveloperApiUpdateLinkData.fromJson, which in
            // turn parses each node through DeveloperApiNode.fromJson.
            return DeveloperApiUpdateLinkResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { o -> DeveloperApiUpdateLinkData.fromJson(o) },
            )
        }
    }
}
