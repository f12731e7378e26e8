/*
 * Holds the reply to a top-post config change as a numeric code and a message, written to and read
 * from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetTopPostConfigResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // A null json returns null; each field is read on its own, so a missing key leaves only
        // that property null.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetTopPostConfigResponse? = if (json == null) null else AdminApiSetTopPostConfigResponse(
            readDouble(json.fields["code"]),
            readString(json.fields["message"])
        )

    }
}
