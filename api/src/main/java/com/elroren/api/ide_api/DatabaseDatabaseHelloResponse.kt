/*
 * Holds the message returned for a hello call and maps it to and from a BamValue object, using the
 * same capitalised Message key as the request type.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DatabaseDatabaseHelloResponse(
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "Message" to bamValueOrNull(message),
        )

    public companion object {
        // Reading uses the exact key written by toJson, so the two must change together.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseDatabaseHelloResponse? = json?.let {
            DatabaseDatabaseHelloResponse(
            readString(it.fields["Message"]),
            )
        }
    }
}
