/*
 * Holds two optional strings and converts them to and from a BamValue object, using the keys
 * answer_id and query_id in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ScheduledTaskUpdateCozeScheduledTaskData(
	val answerId: String? = null,
	val queryId: String? = null,
) : BamJsonSerializable {
	public override fun toJson(): BamValue.ObjectValue = bamObject(
		"answer_id" to bamValueOrNull(answerId),
		"query_id" to bamValueOrNull(queryId),
	)

	public companion object {
		// Null input returns null. An object missing either key still yields an instance, and that
		// field is read from a null lookup.
		public fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskUpdateCozeScheduledTaskData? = json?.let {
			ScheduledTaskUpdateCozeScheduledTaskData(
				answerId = it.fields["answer_id"].readString(),
				queryId = it.fields["query_id"].readString(),
			)
		}
	}
}
