/*
 * Pairs a topic name with its description and converts both to and from a BamValue object under
 * the keys name and description.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeV25TopicItemQuery(
    public val name: String? = null,
    public val description: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description)
    )

    public companion object {
        // Returns null for a null object. Otherwise both fields are read as strings from the same
        // keys that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): CozeV25TopicItemQuery? = json?.let(
            { obj ->
                CozeV25TopicItemQuery(
                    name = obj.fields["name"].readString(),
                    description = obj.fields["description"].readString()
                )
            }
        )
    }
}
