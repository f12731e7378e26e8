/*
 * Holds the reply to an add-members call: a nested data object plus code and msg. It is mapped to
 * and from a BamValue object under the keys data, code and msg. fromJson passes the data key to
 * OpenApiPlaygroundOpenAddSpaceMemberData.fromJson, so that type's own key mapping decides the
 * nested contents.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

 data class OpenApiPlaygroundOpenAddSpaceMemberResponse (
    public val data:OpenApiPlaygroundOpenAddSpaceMemberData? = null,
    public val code:String? = null,
    public val msg:String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(this.data),
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenAddSpaceMemberResponse? {
            // A null object returns null before any key is read.
            if (json == null) return null
            return OpenApiPlaygroundOpenAddSpaceMemberResponse(
                data = readObject(json.fields["data"]) { OpenApiPlaygroundOpenAddSpaceMemberData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
