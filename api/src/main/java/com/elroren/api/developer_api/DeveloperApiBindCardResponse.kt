/*
 * Carries the card-binding reply, a code and a message, to and from a BamValue object using the
 * same keys in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiBindCardResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String property but is written as a 64-bit integer, matching the readInt64 call in
     * fromJson.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // Yields null only for a null json argument.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindCardResponse? = json?.let { DeveloperApiBindCardResponse(
            code = readInt64(it.fields["code"]),
            msg = readString(it.fields["msg"]),
        ) }
    }
}
