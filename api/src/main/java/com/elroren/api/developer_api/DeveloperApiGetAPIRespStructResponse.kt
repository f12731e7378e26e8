/*
 * Holds a reply made of a code, a message and a list of API structures, and converts it to and
 * from a JSON object tree under the keys code, msg and api_struct. Each list entry is decoded by
 * DeveloperApiAPIStruct.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiGetAPIRespStructResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val apiStruct: List<DeveloperApiAPIStruct>? = null,
) : BamJsonSerializable {
    /**
     * code is a String property, but it goes through bamInt64NumberOrNull here and readInt64 in
     * fromJson, while msg uses the plain value helpers.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "api_struct" to bamValueOrNull(apiStruct),
        )

    public companion object {
        // code and msg are looked up first so that an absent key becomes null. api_struct skips
        // that check: it goes straight to readList, and each item is read as an object.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetAPIRespStructResponse? = if (json == null) null else DeveloperApiGetAPIRespStructResponse(
            code = run { val v = json.fields["code"]; if (v == null) null else v.readInt64() },
            msg = run { val v = json.fields["msg"]; if (v == null) null else v.readString() },
            apiStruct = json.fields["api_struct"].readList { item -> item.readObject { obj -> DeveloperApiAPIStruct.fromJson(obj) } },
        )
    }
}
