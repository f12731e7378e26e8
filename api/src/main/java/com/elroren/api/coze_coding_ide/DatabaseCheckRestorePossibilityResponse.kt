/*
 * Holds a result made of a boolean flag, an earliest time string, a numeric code and a message,
 * converted to and from a BamValue object. toJson writes the same snake_case keys that fromJson
 * reads, so both must change together.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code is read with readDouble, so it is held as a Double rather than an integer type. Callers
 * comparing it against whole-number codes have to account for that.
 */
public data class DatabaseCheckRestorePossibilityResponse(
    public val canRestore: Boolean? = null,
    public val earliestRestoreTime: String? = null,
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "can_restore" to bamValueOrNull(canRestore),
        "earliest_restore_time" to bamValueOrNull(earliestRestoreTime),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    public companion object {
        // Null input gives a null response. Otherwise can_restore is read as a Boolean, code as a
        // Double, and the other two fields as strings.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseCheckRestorePossibilityResponse? = if (json == null) {
            null
        } else {
            DatabaseCheckRestorePossibilityResponse(
                canRestore = json.fields["can_restore"].readBoolean(),
                earliestRestoreTime = json.fields["earliest_restore_time"].readString(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
