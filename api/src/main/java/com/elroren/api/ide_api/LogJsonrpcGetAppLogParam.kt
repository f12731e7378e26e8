/*
 * Holds the paging arguments for reading application log lines, mapping the camelCase properties
 * startLine and maxLines to the snake_case keys start_line and max_lines and back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class LogJsonrpcGetAppLogParam(
    val startLine: String? = null,
    val maxLines: String? = null,
) : BamJsonSerializable {
    /**
     * Both values are held as strings but written through bamInt64NumberOrNull, and fromJson reads
     * them back with readInt64, so callers pass numeric text such as "100".
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_line" to startLine.bamInt64NumberOrNull(),
        "max_lines" to maxLines.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LogJsonrpcGetAppLogParam? =
            json?.let {
                LogJsonrpcGetAppLogParam(
                    startLine = it.fields["start_line"].readInt64(),
                    maxLines = it.fields["max_lines"].readInt64(),
                )
            }
    }
}
