/*
 * Holds the code and msg reply of a message delete call and maps it to and from a BamValue object,
 * using the same keys in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiDeleteMessageResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Returns null only for a null object; code is parsed by readInt64 even though the
        // property is a String.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteMessageResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiDeleteMessageResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
