/*
 * Pairs a user id with a name and converts them to and from an object keyed user_id and name.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ListenMatchedExecutor(
    val userId: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    /**
     * userId is kept as a String but written through bamInt64NumberOrNull. name is written as a
     * plain value with bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "name" to bamValueOrNull(name),
    )

    companion object {
        // A null json gives a null executor. user_id is read with readInt64 into the String field,
        // and name is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): ListenMatchedExecutor? = json?.let {
            ListenMatchedExecutor(
                userId = readInt64(it.fields["user_id"]),
                name = readString(it.fields["name"]),
            )
        }
    }
}
