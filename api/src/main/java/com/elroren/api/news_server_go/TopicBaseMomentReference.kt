/*
 * Pairs a moment id with a list of titles and converts them to and from a BamValue object under
 * the keys moment_id and title.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicBaseMomentReference(
	val momentId: String? = null,
	val title: List<I18nI18N>? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue {
		return bamObject(
			"moment_id" to bamValueOrNull(momentId),
			"title" to bamValueOrNull(title),
		)
	}

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): TopicBaseMomentReference? {
			if (json == null) {
				return null
			}
			return TopicBaseMomentReference(
				momentId = readString(json.fields["moment_id"]),
				title = readList(json.fields["title"]) {
					// readList hands each list element to readObject, and each object is then
					// decoded by I18nI18N.fromJson.
					readObject(
						it,
					) { inner -> I18nI18N.fromJson(inner) }
				},
			)
		}
	}
}
