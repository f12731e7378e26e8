/*
 * Converts a tab's ID and Name to and from a BamValue object, using the same keys in both
 * directions so a round trip keeps both fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TimelineTimelineTab(
	val iD: String? = null,
	val name: String? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"ID" to bamValueOrNull(iD),
		"Name" to bamValueOrNull(name)
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): TimelineTimelineTab? {
			// A null object gives a null tab, not an empty one.
			if (json == null) return null
			return TimelineTimelineTab(
				iD = json.fields["ID"].readString(),
				name = json.fields["Name"].readString()
			)
		}
	}
}
