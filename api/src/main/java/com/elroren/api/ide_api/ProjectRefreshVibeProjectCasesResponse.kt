/*
 * Moves a response's numeric code and text msg between this data class and a BamValue object, with
 * toJson and fromJson sharing the keys "code" and "msg".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * bam, struct
 */
data class ProjectRefreshVibeProjectCasesResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRefreshVibeProjectCasesResponse? {
            // Null input returns null earlier. Here code comes through readDouble as a Double, so
            // compare it with Double literals such as 0.0.
            if (json == null) return null
            return ProjectRefreshVibeProjectCasesResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
