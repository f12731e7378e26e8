/*
 * Holds disk usage figures for a sandbox project (used, total, alarm line and block line) and maps
 * them to and from a BAM object under snake_case keys such as alarm_line.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All four values are Strings written with bamValueOrNull and read with readString, unlike the
 * size fields of SandboxFile, which go through the int64 helpers.
 */
data class SandboxFileUsageDetail(
    val used: String? = null,
    val total: String? = null,
    val alarmLine: String? = null,
    val blockLine: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamValueOrNull(used),
        "total" to bamValueOrNull(total),
        "alarm_line" to bamValueOrNull(alarmLine),
        "block_line" to bamValueOrNull(blockLine),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxFileUsageDetail? =
            json?.let {
                SandboxFileUsageDetail(
                    used = readString(it.fields["used"]),
                    total = readString(it.fields["total"]),
                    alarmLine = readString(it.fields["alarm_line"]),
                    blockLine = readString(it.fields["block_line"]),
                )
            }
    }
}
