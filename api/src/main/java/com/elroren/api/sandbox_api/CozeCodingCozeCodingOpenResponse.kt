/*
 * Holds a project ID and two URL strings and converts them to and from a BAM object. Keys are
 * capitalized ("ProjectID", "URL", "InnerURL"), and fromJson mirrors the keys toJson writes.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingOpenResponse(
    val projectID: String? = null,
    val uRL: String? = null,
    val innerURL: String? = null,
) : BamJsonSerializable {
    /**
     * Property uRL goes out under the key "URL" and innerURL under "InnerURL", so the property
     * names do not give the wire keys.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ProjectID" to bamValueOrNull(this.projectID),
            "URL" to bamValueOrNull(this.uRL),
            "InnerURL" to bamValueOrNull(this.innerURL),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingOpenResponse? {
            // A null object gives null; otherwise each string is read from its capitalized key.
            if (json == null) return null
            return CozeCodingCozeCodingOpenResponse(
                projectID = readString(json.fields["ProjectID"]),
                uRL = readString(json.fields["URL"]),
                innerURL = readString(json.fields["InnerURL"]),
            )
        }
    }
}
