/*
 * Converts a video resource entry between this data class and a BamValue object. toJson and
 * fromJson use the same snake_case keys (time_ms, has_doodle, file_path), so renaming a key on
 * only one side breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoResourceFile(
    val vid: String? = null,
    val url: String? = null,
    val timeMs: String? = null,
    val hasDoodle: Boolean? = null,
    val filePath: String? = null,
) : BamJsonSerializable {
    /**
     * timeMs is held as a String in Kotlin but is written through the Int64 helper rather than as
     * a string value, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to vid.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "time_ms" to timeMs.bamInt64NumberOrNull(),
        "has_doodle" to hasDoodle.bamValueOrNull(),
        "file_path" to filePath.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoResourceFile? {
            // A null input gives null, not an empty resource record.
            if (json == null) return null
            return CozeClawGatewayVideoResourceFile(
                vid = json.fields["vid"].readString(),
                url = json.fields["url"].readString(),
                timeMs = json.fields["time_ms"].readInt64(),
                hasDoodle = json.fields["has_doodle"].readBoolean(),
                filePath = json.fields["file_path"].readString(),
            )
        }
    }
}
