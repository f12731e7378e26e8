/*
 * Converts a paged list of video assets and its storage figures to and from a BamValue object
 * tree. fromJson reads scalar fields with readInt64 or readString. It builds video_asset_list by
 * running readList over the field, with readObject and VideoVideoAsset.fromJson applied to each
 * item. toJson writes the same snake_case keys back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVideoAssetListResponse(
    val code: String? = null, // int64
    val msg: String? = null,
    val totalCount: String? = null, // int64
    val videoAssetList: List<VideoVideoAsset>? = null,
    val usedSpace: String? = null,
    val totalSpace: String? = null,
) : BamJsonSerializable{
    /**
     * total_count is written with bamInt64NumberOrNull like code, while used_space and total_space
     * are plain strings written with bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "total_count" to totalCount.bamInt64NumberOrNull(),
        "video_asset_list" to videoAssetList.bamValueOrNull(),
        "used_space" to usedSpace.bamValueOrNull(),
        "total_space" to totalSpace.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoAssetListResponse? =
            json?.let {
            // used_space and total_space are read with readString, so they stay text, unlike
            // total_count, which readInt64 reads.
            VideoVideoAssetListResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                totalCount = readInt64(it.fields["total_count"]),
                videoAssetList = readList(it.fields["video_asset_list"]) { item -> readObject(item) { obj -> VideoVideoAsset.fromJson(obj) } },
                usedSpace = readString(it.fields["used_space"]),
                totalSpace = readString(it.fields["total_space"]),
            )
        }
    }
}
