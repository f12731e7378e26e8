/*
 * Holds a usage reading for sandbox files and converts it to and from a BamValue object. Unlike
 * SandboxFile, all four values stay strings on both sides, written with bamValueOrNull and read
 * with readString.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxFileUsageDetail(
    val used: String? = null,
    val total: String? = null,
    val alarmLine: String? = null,
    val blockLine: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamValueOrNull(this.used),
        "total" to bamValueOrNull(this.total),
        "alarm_line" to bamValueOrNull(this.alarmLine),
        "block_line" to bamValueOrNull(this.blockLine),
    )

    companion object {
        // Returns null only when json is null; a missing key gives a null map lookup, and that
        // null is what readString then receives.
        fun fromJson(json: BamValue.ObjectValue?): SandboxFileUsageDetail? =
            json?.let {
                SandboxFileUsageDetail(
                    used = readString(json.fields["used"]),
                    total = readString(json.fields["total"]),
                    alarmLine = readString(json.fields["alarm_line"]),
                    blockLine = readString(json.fields["block_line"]),
                )
            }
    }
}
