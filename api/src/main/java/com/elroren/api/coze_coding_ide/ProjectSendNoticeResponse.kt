/*
 * Models the reply to a send-notice request as a numeric code and a message, with the same shape
 * and keys as the refresh response.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectSendNoticeResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    public companion object {
        public fun fromJson(`json`: BamValue.ObjectValue?): ProjectSendNoticeResponse? {
            // Only a null input returns null; code is read as a Double and msg as a String.
            if (json == null) return null
            return ProjectSendNoticeResponse(
                code = json.fields.get("code").readDouble(),
                msg = json.fields.get("msg").readString(),
            )
        }
    }
}
