/*
 * Models one custom theme with its descriptive text, its events, its search data and its follow
 * state, and maps it to and from a BamValue object with snake_case keys. The id, create time,
 * event count, last update time and follow count are held as Kotlin strings. These five fields go
 * through the int64 helpers in both directions. Nested events and search data are built by their
 * own fromJson when reading, and are handed to bamValueOrNull when writing.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property id 主题ID
 * @property name 主题名称
 * @property desc 主题描述
 * @property avatar 主题头像
 * @property status 主题状态
 * @property summary 事件总结
 * @property createTime 主题创建时间
 * @property events 主题下的事件列表
 * @property searchData 搜索数据
 * @property eventCount 事件数量
 * @property lastUpdateTime 最后更新时间
 * @property isFollowed 是否关注
 * @property followCount 关注数量
 * @property topicType 主题类型
 */
public data class CustomThemeCustomTheme(
    val id: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val avatar: String? = null,
    val status: String? = null,
    val summary: String? = null,
    val createTime: String? = null,
    val events: List<CustomThemeCustomThemeEvent>? = null,
    val searchData: CustomThemeCustomThemeSearchData? = null,
    val eventCount: String? = null,
    val lastUpdateTime: String? = null,
    val isFollowed: Boolean? = null,
    val followCount: String? = null,
    val topicType: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads; renaming it on one side only drops that
     * field on a round trip. For example, createTime is written under "create_time" with
     * bamInt64NumberOrNull, and fromJson reads "create_time" back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "avatar" to bamValueOrNull(avatar),
        "status" to bamValueOrNull(status),
        "summary" to bamValueOrNull(summary),
        "create_time" to bamInt64NumberOrNull(createTime),
        "events" to bamValueOrNull(events),
        "search_data" to bamValueOrNull(searchData),
        "event_count" to bamInt64NumberOrNull(eventCount),
        "last_update_time" to bamInt64NumberOrNull(lastUpdateTime),
        "is_followed" to bamValueOrNull(isFollowed),
        "follow_count" to bamInt64NumberOrNull(followCount),
        "topic_type" to bamValueOrNull(topicType),
    )

    public companion object {
        // Arguments are positional and follow the constructor order, so a field added to the class
        // needs its read in the same position here. The events list is read item by item:
        // readObject unwraps each element and CustomThemeCustomThemeEvent.fromJson builds it. What
        // happens to a non-object item depends on readList and readObject.
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeCustomTheme? = json?.let { value ->
            CustomThemeCustomTheme(
                readInt64(value.fields["id"]),
                readString(value.fields["name"]),
                readString(value.fields["desc"]),
                readString(value.fields["avatar"]),
                readString(value.fields["status"]),
                readString(value.fields["summary"]),
                readInt64(value.fields["create_time"]),
                readList(value.fields["events"]) { item ->
                    readObject(
                        item,
                    ) { it2: BamValue.ObjectValue ->
                        CustomThemeCustomThemeEvent.fromJson(it2)
                    }
                },
                readObject(value.fields["search_data"]) { it: BamValue.ObjectValue ->
                    CustomThemeCustomThemeSearchData.fromJson(it)
                },
                readInt64(value.fields["event_count"]),
                readInt64(value.fields["last_update_time"]),
                readBoolean(value.fields["is_followed"]),
                readInt64(value.fields["follow_count"]),
                readString(value.fields["topic_type"]),
            )
        }
    }
}
