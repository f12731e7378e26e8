/*
 * Converts a list response to and from a BamValue object. The response holds a code, a message, a
 * total count and a list of VideoVideoProduction records. code and totalCount are Strings in
 * Kotlin, yet they go through bamInt64NumberOrNull when written and readInt64 when read, while msg
 * uses the plain string helpers.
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

/**
 * @property code 返回码
 * @property msg 错误详情信息
 * @property totalCount 作品总数
 * @property videoProjectList 作品列表
 */
data class VideoVideoProductionListResponse(
    val code : String? = null,
    val msg : String? = null,
    val totalCount : String? = null,
    val videoProjectList : List<VideoVideoProduction>? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "total_count" to bamInt64NumberOrNull(totalCount),
        "video_project_list" to bamValueOrNull(videoProjectList),
    )

    companion object {
        // Returns null when json is null. Each list entry is read with readObject and built by
        // VideoVideoProduction.fromJson, so nested records follow that class's key set.
        fun fromJson(json: BamValue.ObjectValue?) =
            json?.let {
                VideoVideoProductionListResponse(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    totalCount = readInt64(json.fields["total_count"]),
                    videoProjectList = readList(json.fields["video_project_list"]) { value -> readObject(value) { value -> VideoVideoProduction.fromJson(value)}},
                )
            }
    }
}
