/*
 * Carries code, msg and a nested data object, and converts them to and from a BamValue object.
 * toJson sends code through bamInt64NumberOrNull and data through bamValueOrNull. fromJson reads
 * code with readInt64 and passes the data field to readObject, which parses it with
 * ScheduledTaskTryRunCozeScheduledTaskData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ScheduledTaskTryRunCozeScheduledTaskResponse(
	val code: String? = null,
	val msg: String? = null,
	val data: ScheduledTaskTryRunCozeScheduledTaskData? = null,
) : BamJsonSerializable {
	public override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to bamInt64NumberOrNull(code),
		"msg" to bamValueOrNull(msg),
		"data" to bamValueOrNull(data),
	)

	public companion object {
		// A null json yields null. Each key is looked up in the fields map, so an absent key
		// reaches its reader as null.
		public fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskTryRunCozeScheduledTaskResponse? = json?.let {
			ScheduledTaskTryRunCozeScheduledTaskResponse(
				code = it.fields["code"].readInt64(),
				msg = it.fields["msg"].readString(),
				data = it.fields["data"].readObject { value -> ScheduledTaskTryRunCozeScheduledTaskData.fromJson(value) },
			)
		}
	}
}
