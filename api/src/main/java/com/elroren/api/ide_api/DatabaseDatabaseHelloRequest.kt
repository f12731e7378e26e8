/*
 * Wraps a single message string for a hello request and converts it to and from a BamValue object
 * under the capitalised key Message.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DatabaseDatabaseHelloRequest(
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "Message" to bamValueOrNull(message),
        )

    public companion object {
        // Null input gives null, and the key must match the "Message" spelling used in toJson.
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseDatabaseHelloRequest? = json?.let {
            DatabaseDatabaseHelloRequest(
            readString(it.fields["Message"]),
            )
        }
    }
}
