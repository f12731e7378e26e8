/*
 * Holds four optional strings and converts them to and from a BamValue object under snake_case
 * keys. toJson and fromJson use the same four keys, so a field written by one is looked up under
 * the same name by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ScheduledTaskTryRunCozeScheduledTaskData(
	val answerId: String? = null,
	val queryId: String? = null,
	val userQuery: String? = null,
	val newTaskId: String? = null,
) : BamJsonSerializable {
	/**
	 * Each property passes through bamValueOrNull under its key, so a null property is still
	 * handed to that helper here and not skipped.
	 */
	public override fun toJson(): BamValue.ObjectValue = bamObject(
		"answer_id" to bamValueOrNull(answerId),
		"query_id" to bamValueOrNull(queryId),
		"user_query" to bamValueOrNull(userQuery),
		"new_task_id" to bamValueOrNull(newTaskId),
	)

	public companion object {
		// A null json returns null, not an empty instance. Otherwise each key is looked up in the
		// fields map, so a missing key reaches readString as null.
		public fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskTryRunCozeScheduledTaskData? = json?.let {
			ScheduledTaskTryRunCozeScheduledTaskData(
				answerId = it.fields["answer_id"].readString(),
				queryId = it.fields["query_id"].readString(),
				userQuery = it.fields["user_query"].readString(),
				newTaskId = it.fields["new_task_id"].readString(),
			)
		}
	}
}
