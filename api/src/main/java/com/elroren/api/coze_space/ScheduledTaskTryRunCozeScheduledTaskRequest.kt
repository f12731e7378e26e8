/*
 * Wraps a single scheduled task id and converts it to and from a BamValue object under the key
 * scheduled_task_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 试运行定时任务的请求体。 */
public data class ScheduledTaskTryRunCozeScheduledTaskRequest(
	val scheduledTaskId: String? = null,
) : BamJsonSerializable {
	public override fun toJson(): BamValue.ObjectValue = bamObject(
		"scheduled_task_id" to bamValueOrNull(scheduledTaskId),
	)

	public companion object {
		// A null json gives a null request. An object without a scheduled_task_id entry still
		// builds a request, with the id read from a null field.
		public fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskTryRunCozeScheduledTaskRequest? = json?.let {
			ScheduledTaskTryRunCozeScheduledTaskRequest(
				scheduledTaskId = it.fields["scheduled_task_id"].readString(),
			)
		}
	}
}
