/*
 * Holds the code and msg of a reply and converts them to and from a JSON object, with msg as a
 * plain string.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class AdminUpdateTemplateImageResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateImageResponse? = json?.let {
            AdminUpdateTemplateImageResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
