/*
 * Holds the code and message returned by a resource sandbox operation, and converts between this
 * data class and a BamValue object under the keys code and msg; fromJson reads what toJson writes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceOperateSandboxResponse(
    // int64 value kept in its string form
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is written with bamInt64NumberOrNull rather than bamValueOrNull, matching readInt64 in
     * fromJson, so the string is treated as an int64 in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceOperateSandboxResponse? {
            // A null object yields a null response, not one with all fields unset.
            if (json == null) return null
            return ResourceOperateSandboxResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
