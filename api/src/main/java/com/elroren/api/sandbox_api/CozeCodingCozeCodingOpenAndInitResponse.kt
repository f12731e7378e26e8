/*
 * Holds the result of opening and initializing a project: its ID, an outer and an inner URL, an
 * init success flag and a token. It converts to and from a JSON object keyed in PascalCase.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeCodingCozeCodingOpenAndInitResponse(
    val projectID: String? = null,
    val uRL: String? = null,
    val innerURL: String? = null,
    val initSuccess: Boolean? = null,
    val clawToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamValueOrNull(projectID),
        "URL" to bamValueOrNull(uRL),
        "InnerURL" to bamValueOrNull(innerURL),
        "InitSuccess" to bamValueOrNull(initSuccess),
        "ClawToken" to bamValueOrNull(clawToken),
    )

    companion object {
        // Returns null only when the object itself is null, and each field is read by its own key,
        // so these keys must match those toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingOpenAndInitResponse? {
            if (json == null) return null
            return CozeCodingCozeCodingOpenAndInitResponse(
                projectID = readString(json.fields["ProjectID"]),
                uRL = readString(json.fields["URL"]),
                innerURL = readString(json.fields["InnerURL"]),
                initSuccess = readBoolean(json.fields["InitSuccess"]),
                clawToken = readString(json.fields["ClawToken"]),
            )
        }
    }
}
