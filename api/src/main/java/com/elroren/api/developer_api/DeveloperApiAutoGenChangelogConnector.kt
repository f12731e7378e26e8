/*
 * Carries an optional id and name and converts them to and from a BamValue object under the keys
 * id and name.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiAutoGenChangelogConnector(
    val id: String? = null,
    val name: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAutoGenChangelogConnector? {
            // A null object gives null, but any present object yields an instance, even one where
            // both keys are absent.
            if (json == null) return null
            return DeveloperApiAutoGenChangelogConnector(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"])
            )
        }
    }
}
