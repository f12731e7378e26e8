/*
 * Wraps the reply to an operation-log query as an optional numeric code, a message and a nested
 * AdminApiGetOpLogData payload. fromJson decodes the payload by delegating to
 * AdminApiGetOpLogData.fromJson, and toJson writes it back through bamValueOrNull.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiGetOpLogResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: AdminApiGetOpLogData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to `data`.bamValueOrNull(),
    )

    public companion object {
        // A null json yields a null response rather than an empty one, and an absent key hands
        // null to the matching read helper.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetOpLogResponse? = json?.let {
            AdminApiGetOpLogResponse(
                code = (it.fields["code"]).readDouble(),
                message = (it.fields["message"]).readString(),
                `data` = (it.fields["data"]).readObject { value -> AdminApiGetOpLogData.fromJson(value) },
            )
        }
    }
}
