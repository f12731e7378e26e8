/*
 * Describes an expert agent holder by name, part and a list of objective strings, each stored
 * under a key of the same name in a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ExpertAgentHolder(

    val name: String? = null,

    val part: String? = null,

    val objectives: List<String>? = null,

    ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "part" to bamValueOrNull(part),
            "objectives" to bamValueOrNull(objectives),
        )
    }


    companion object {
        /**
         * Returns null for a null object; objectives is read with readList, converting each
         * element with readString, while name and part are read directly.
         */
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentHolder? {
    json ?: return null

    return ExpertAgentHolder(
        name = json.fields["name"].readString(),
        part = json.fields["part"].readString(),
        objectives = json.fields["objectives"].readList { value ->
            value.readString()
        },
    )
}
    }
}
