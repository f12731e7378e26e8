/*
 * Holds the reply to asset creation, made up of the code, the message and the new asset id. It
 * converts that reply to and from a BamValue object whose keys toJson and fromJson share.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoCreateVideoAssetResponse (
    /**
     * Error code.
     */
    val code: String? = null,
    /**
     * Error message.
     */
    val msg: String? = null,
    val assetId: String? = null,
) : BamJsonSerializable {
    /**
     * asset_id is written with the plain value helper, but code goes through the int64 number
     * helper while its property is typed String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "asset_id" to bamValueOrNull(assetId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCreateVideoAssetResponse? {
            // Returns null for null input rather than an empty response.
            if (json == null) return null
            return VideoCreateVideoAssetResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                assetId = readString(json.fields["asset_id"]),
            )
        }
    }

}
