/*
 * Converts a timeline, with its tab list and update items, to and from a BamValue object. Nested
 * entries go through their own toJson and fromJson. Keys mix snake_case and capitalized names, so
 * toJson and fromJson must change together.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TimelineTimeline(
	val id: String? = null,
	val title: String? = null,
	val tabList: List<TimelineTimelineTab?>? = null,
	val timelineData: List<TimelineUpdateItem?>? = null,
	val createAt: String? = null,
	val updateAt: String? = null,
	val extra: String? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"id" to bamValueOrNull(id),
		"title" to bamValueOrNull(title),
		"tab_list" to bamValueOrNull(tabList),
		"timeline_data" to bamValueOrNull(timelineData),
		"CreateAt" to bamInt64NumberOrNull(createAt),
		"UpdateAt" to bamInt64NumberOrNull(updateAt),
		"Extra" to bamValueOrNull(extra)
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): TimelineTimeline? {
			if (json == null) return null
			// Only a null argument returns null. Missing keys reach the read helpers as null map
			// lookups.
			return TimelineTimeline(
				id = json.fields["id"].readString(),
				title = json.fields["title"].readString(),
				tabList = json.fields["tab_list"].readList { value -> value.readObject { TimelineTimelineTab.fromJson(it) } },
				timelineData = json.fields["timeline_data"].readList { value -> value.readObject { TimelineUpdateItem.fromJson(it) } },
				createAt = json.fields["CreateAt"].readInt64(),
				updateAt = json.fields["UpdateAt"].readInt64(),
				extra = json.fields["Extra"].readString()
			)
		}
	}
}
