/*
 * Holds the code, message and node-list payload of a response and converts them to and from a
 * BamValue object. toJson writes three keys and fromJson reads the same three back, so the key
 * names must match in both.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiNodeListResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: DeveloperApiNodeListData? = null,
) : BamJsonSerializable {
    /**
     * The code is kept as a String but written through bamInt64NumberOrNull and read back with
     * readInt64.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeListResponse? {
            // A null object gives a null response, not one with all fields null.
            val obj = json ?: return null
            return DeveloperApiNodeListResponse(
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                data = readObject(obj.fields["data"], DeveloperApiNodeListData::fromJson),
            )
        }
    }
}
