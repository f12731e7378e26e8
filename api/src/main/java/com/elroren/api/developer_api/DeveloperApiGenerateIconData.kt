/*
 * Carries a generated agent icon, with its URL, URI and generation count, and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 智能体图标对象
 */
data class DeveloperApiGenerateIconData(
	/** 图标 URL */
	val iconUrl: String? = null,
	/** 图标 URI */
	val iconUri: String? = null,
	/** 生成次数 */
	val count: String? = null
) : BamJsonSerializable {
	/**
	 * count is a String, but it is written with bamInt64NumberOrNull and read with readInt64,
	 * unlike the plain string fields.
	 */
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"icon_url" to bamValueOrNull(iconUrl),
		"icon_uri" to bamValueOrNull(iconUri),
		"count" to bamInt64NumberOrNull(count)
	)

	companion object {
		// A null json gives a null result.
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGenerateIconData? {
			if (json == null) {
				return null
			}
			return DeveloperApiGenerateIconData(
				iconUrl = readString(json.fields["icon_url"]),
				iconUri = readString(json.fields["icon_uri"]),
				count = readInt64(json.fields["count"])
			)
		}
	}
}
