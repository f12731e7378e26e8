/*
 * Envelope holding code, msg and a data payload. fromJson decodes the payload by passing the data
 * object to AdminParseTaskShareURLData.fromJson through readObject, and toJson writes each field
 * back under the same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminParseTaskShareURLResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: AdminParseTaskShareURLData? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but goes through the int64 helpers both ways:
     * bamInt64NumberOrNull here and readInt64 in fromJson. msg uses the string helpers instead.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminParseTaskShareURLResponse? {
            if (json == null) return null
            return AdminParseTaskShareURLResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminParseTaskShareURLData.fromJson(it) },
            )
        }
    }
}
