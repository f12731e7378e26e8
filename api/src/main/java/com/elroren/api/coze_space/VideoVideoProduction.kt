/*
 * Converts one video production record to and from a BamValue object whose keys are snake_case
 * forms of the property names. toJson passes each of the thirteen properties to bamValueOrNull.
 * fromJson reads them back with the read helpers, sends the status field to
 * VideoProductionStatus.fromJson, and sends each video project list entry to
 * VideoSchemaVideoProject.fromJson. Both methods list the same keys, so renaming a key in one
 * method without the other breaks the round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property productionId id
 * @property taskId 任务id
 * @property name 视频名字
 * @property coverUri 视频封面
 * @property coverUrl 视频封面可下载地址
 * @property status 视频生成记录状态
 * @property createTime 创建时间
 * @property updateTime 更新时间
 * @property videoProjectList 视频项目列表
 * @property isPin 是否置顶
 * @property isUnread 是否未读
 * @property sessionId 会话id
 * @property conversationId 对话ID
 *
 */
data class VideoVideoProduction(
    val productionId : String? = null,
    val taskId : String? = null,
    val name : String? = null,
    val coverUri : String? = null,
    val coverUrl : String? = null,
    val status : VideoProductionStatus? = null,
    val createTime : String? = null,
    val updateTime : String? = null,
    val videoProjectList : List<VideoSchemaVideoProject>? = null,
    val isPin : Boolean? = null,
    val isUnread : Boolean? = null,
    val sessionId : String? = null,
    val conversationId : String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes to bamValueOrNull under its snake_case key, null or not. For example,
     * isPin is written as "is_pin" and videoProjectList as "video_project_list".
     */
    override fun toJson() = bamObject(
        "production_id" to bamValueOrNull(productionId),
        "task_id" to bamValueOrNull(taskId),
        "name" to bamValueOrNull(name),
        "cover_uri" to bamValueOrNull(coverUri),
        "cover_url" to bamValueOrNull(coverUrl),
        "status" to bamValueOrNull(status),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
        "video_project_list" to bamValueOrNull(videoProjectList),
        "is_pin" to bamValueOrNull(isPin),
        "is_unread" to bamValueOrNull(isUnread),
        "session_id" to bamValueOrNull(sessionId),
        "conversation_id" to bamValueOrNull(conversationId),
    )

    companion object {
        // Returns null when json is null. Otherwise every field is looked up by key, and a missing
        // key gives a null map lookup, which is handed straight to the matching read helper.
        fun fromJson(json: BamValue.ObjectValue?) =
            json?.let {
                // The project list is read in two layers. readList walks the array, then
                // readObject turns each entry into an object that VideoSchemaVideoProject.fromJson
                // builds into a project.
                VideoVideoProduction(
                    productionId = readString(json.fields["production_id"]),
                    taskId = readString(json.fields["task_id"]),
                    name = readString(json.fields["name"]),
                    coverUri = readString(json.fields["cover_uri"]),
                    coverUrl = readString(json.fields["cover_url"]),
                    status = VideoProductionStatus.fromJson(json.fields["status"]),
                    createTime = readString(json.fields["create_time"]),
                    updateTime = readString(json.fields["update_time"]),
                    videoProjectList = readList(json.fields["video_project_list"]) { value -> readObject(value) { value -> VideoSchemaVideoProject.fromJson(value)}},
                    isPin = readBoolean(json.fields["is_pin"]),
                    isUnread = readBoolean(json.fields["is_unread"]),
                    sessionId = readString(json.fields["session_id"]),
                    conversationId = readString(json.fields["conversation_id"]),
                )
            }
    }
}
