/*
 * Carries the code and msg of a bind reply and converts them to and from a BamValue object. code
 * is a String in Kotlin, but it is written through bamInt64NumberOrNull and read through
 * readInt64, not through the string helpers, so its JSON form follows those int64 helpers.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelBindCustomModelSpaceResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull<String>(msg),
    )

    companion object {
        // A null object gives null rather than an empty response.
        fun fromJson(json: BamValue.ObjectValue?): ModelBindCustomModelSpaceResponse? {
            if (json == null) {
                return null
            }
            return ModelBindCustomModelSpaceResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
