/*
 * Holds the result of a pin-status update, which has only a numeric code and a message and no data
 * payload. toJson and fromJson map the same two keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectUpdateProjectPinStatusResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateProjectPinStatusResponse? {
            // A null input yields null instead of a response with both fields unset.
            if (json == null) return null
            return ProjectUpdateProjectPinStatusResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
