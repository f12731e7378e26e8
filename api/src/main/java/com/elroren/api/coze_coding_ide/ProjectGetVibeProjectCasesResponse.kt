/*
 * Models a getVibeProjectCases reply as nested case data plus a numeric code and a message.
 * fromJson passes the "data" object to ProjectGetVibeProjectCasesData.fromJson and reads "code"
 * and "msg" directly, and toJson writes all three keys with bamValueOrNull.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response object.
 */
data class ProjectGetVibeProjectCasesResponse(
    val data: ProjectGetVibeProjectCasesData? = null,
    /**
     * Response code.
     */
    val code: Double? = null,
    /**
     * Response message.
     */
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectCasesResponse? {
            // A null object returns null rather than an empty response.
            if (json == null) return null
            return ProjectGetVibeProjectCasesResponse(
                data = readObject(json.fields["data"]) { v -> ProjectGetVibeProjectCasesData.fromJson(v) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    /**
     * Writes the same three keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
