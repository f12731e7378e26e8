/*
 * Converts a timeline update entry between a Kotlin data class and a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same set of keys, so an entry written by one can
 * be read back by the other. gid and time are held as strings but go through the Int64 helpers in
 * both directions, while every other field uses the plain string or boolean helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an entry can be built with only the fields
 * it has.
 */
data class TimelineUpdateItem(
	val id: String? = null,
	val title: String? = null,
	val gid: String? = null,
	val pictureUri: String? = null,
	val disablePicture: Boolean? = null,
	val time: String? = null,
	val tag: String? = null,
	val tab: String? = null,
	val abstract: String? = null,
	val disableAbstract: Boolean? = null,
	val extra: String? = null,
	val tagColor: String? = null,
	val darkTagColor: String? = null,
	val isImportant: Boolean? = null,
) : BamJsonSerializable {
	/**
	 * The key names here must stay in step with those read in fromJson.
	 */
	override fun toJson(): BamValue.ObjectValue {
		return bamObject(
			"id" to bamValueOrNull(id),
			"title" to bamValueOrNull(title),
			"gid" to bamInt64NumberOrNull(gid),
			"picture_uri" to bamValueOrNull(pictureUri),
			"disable_picture" to bamValueOrNull(disablePicture),
			"time" to bamInt64NumberOrNull(time),
			"tag" to bamValueOrNull(tag),
			"tab" to bamValueOrNull(tab),
			"abstract" to bamValueOrNull(abstract),
			"disable_abstract" to bamValueOrNull(disableAbstract),
			"extra" to bamValueOrNull(extra),
			"tag_color" to bamValueOrNull(tagColor),
			"dark_tag_color" to bamValueOrNull(darkTagColor),
			"is_important" to bamValueOrNull(isImportant),
		)
	}

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): TimelineUpdateItem? {
			// A null input gives a null item rather than an empty one, so callers can pass through
			// an absent nested object unchanged.
			if (json == null) {
				return null
			}
			return TimelineUpdateItem(
				id = readString(json.fields["id"]),
				title = readString(json.fields["title"]),
				gid = readInt64(json.fields["gid"]),
				pictureUri = readString(json.fields["picture_uri"]),
				disablePicture = readBoolean(json.fields["disable_picture"]),
				time = readInt64(json.fields["time"]),
				tag = readString(json.fields["tag"]),
				tab = readString(json.fields["tab"]),
				abstract = readString(json.fields["abstract"]),
				disableAbstract = readBoolean(json.fields["disable_abstract"]),
				extra = readString(json.fields["extra"]),
				tagColor = readString(json.fields["tag_color"]),
				darkTagColor = readString(
					json.fields["dark_tag_color"],
				),
				isImportant = readBoolean(json.fields["is_important"]),
			)
		}
	}
}
