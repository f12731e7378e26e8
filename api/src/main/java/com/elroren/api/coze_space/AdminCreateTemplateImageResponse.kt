/*
 * Holds the code and message of a template image reply and converts them to and from the BamValue
 * object form, where the numeric code is held as a string on the Kotlin side.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminCreateTemplateImageResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        // code is held as a string but sent as an int64 number
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTemplateImageResponse? {
            // A null object gives a null response, not one whose fields are all null.
            if (json == null) return null
            return AdminCreateTemplateImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
