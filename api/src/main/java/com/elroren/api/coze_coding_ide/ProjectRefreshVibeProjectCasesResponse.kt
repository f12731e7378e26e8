/*
 * Models the reply to a case refresh as a numeric code and a message, written and read under the
 * keys code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectRefreshVibeProjectCasesResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Both nullable fields pass through bamValueOrNull here, and fromJson reads them back with
     * readDouble and readString, so the two methods stay symmetric.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    public companion object {
        public fun fromJson(`json`: BamValue.ObjectValue?): ProjectRefreshVibeProjectCasesResponse? {
            if (json == null) return null
            return ProjectRefreshVibeProjectCasesResponse(
                code = json.fields.get("code").readDouble(),
                msg = json.fields.get("msg").readString(),
            )
        }
    }
}
