/*
 * Carries app log lines along with start_line, total_lines and truncated values, and converts them
 * to and from a BamValue object. startLine and totalLines are Strings in Kotlin, but toJson writes
 * them with bamInt64NumberOrNull and fromJson reads them with readInt64, so on the wire they are
 * int64 numbers under snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class LogJsonrpcGetAppLogResult(
	val lines: List<String>? = null,
	val startLine: String? = null,
	val totalLines: String? = null,
	val truncated: Boolean? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"lines" to lines.bamValueOrNull(),
		"start_line" to startLine.bamInt64NumberOrNull(),
		"total_lines" to totalLines.bamInt64NumberOrNull(),
		"truncated" to truncated.bamValueOrNull()
	)

	companion object {
		// A null json gives a null result. Each element of lines is read with readString.
		fun fromJson(json: BamValue.ObjectValue?): LogJsonrpcGetAppLogResult? = json?.let {
			LogJsonrpcGetAppLogResult(
				lines = it.fields["lines"].readList { item -> item.readString() },
				startLine = it.fields["start_line"].readInt64(),
				totalLines = it.fields["total_lines"].readInt64(),
				truncated = it.fields["truncated"].readBoolean()
			)
		}
	}
}
