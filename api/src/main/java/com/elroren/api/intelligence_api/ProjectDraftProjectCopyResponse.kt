/*
 * Wraps the reply to a project copy call, holding an optional data payload plus code and msg, and
 * converts it to and from a BamValue object tree. toJson writes each property under a fixed key.
 * fromJson reads the same keys back and passes the data object to
 * ProjectDraftProjectCopyResponseData.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectDraftProjectCopyResponse(
    val data: ProjectDraftProjectCopyResponseData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String, yet it is written with bamInt64NumberOrNull and read with readInt64,
     * unlike msg, which uses the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object yields null, not a response with every property unset.
        fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCopyResponse? {
            if (json == null) {
                return null
            }
            return ProjectDraftProjectCopyResponse(
                data = readObject(json.fields["data"]) { ProjectDraftProjectCopyResponseData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
