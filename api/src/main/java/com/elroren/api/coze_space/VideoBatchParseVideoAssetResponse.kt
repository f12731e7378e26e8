/*
 * Carries a reply made of code, msg and a free-form video_asset_map between this data class and a
 * BamValue object. toJson and fromJson use the same snake_case keys, so a value written by one
 * reads back through the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class VideoBatchParseVideoAssetResponse(
    val code: String? = null,
    val msg: String? = null,
    val videoAssetMap: Map<String, BamValue>? = null
) : BamJsonSerializable {
    /**
     * code is held as a String, yet it goes out through bamInt64NumberOrNull and comes back
     * through readInt64. videoAssetMap stays as raw BamValue entries, not typed objects.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "video_asset_map" to bamValueOrNull(videoAssetMap)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoBatchParseVideoAssetResponse? {
            // A null object returns null before any field is read.
            val payload = json ?: return null
            return VideoBatchParseVideoAssetResponse(
                code = readInt64(payload.fields["code"]),
                msg = readString(payload.fields["msg"]),
                videoAssetMap = readJsonObject(payload.fields["video_asset_map"])
            )
        }
    }
}
