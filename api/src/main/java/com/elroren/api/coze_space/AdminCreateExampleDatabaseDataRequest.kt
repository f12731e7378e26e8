/*
 * Wraps a single AdminExampleDatabase as the data field of a request, and converts it to and from
 * a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminCreateExampleDatabaseDataRequest(
    @get:JvmName("getData")
    val data: AdminExampleDatabase? = null,
): BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null json gives null. Otherwise readObject parses the data entry, using
        // AdminExampleDatabase.fromJson as the nested parser.
        fun fromJson(json: ObjectValue?): AdminCreateExampleDatabaseDataRequest? = json?.let {
            AdminCreateExampleDatabaseDataRequest(
                data = readObject(it.fields["data"]) { json -> AdminExampleDatabase.fromJson(json) },
            )
        }
    }
}
