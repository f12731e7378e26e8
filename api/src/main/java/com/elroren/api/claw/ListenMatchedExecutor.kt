/*
 * Models an executor entry, with a user id and a name, mapped to the "user_id" and "name" keys of
 * a BamValue object. toJson and fromJson work as a pair. The id goes out through
 * bamInt64NumberOrNull and comes back through readInt64 into the same String field.
 */
package com.elroren.api.claw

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
    // The id is held as a string but serialized as a 64-bit number.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "name" to bamValueOrNull(name),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenMatchedExecutor? {
            // A null input gives a null executor rather than one whose fields are all null.
            if (json == null) return null
            return ListenMatchedExecutor(
                userId = readInt64(json.fields["user_id"]),
                name = readString(json.fields["name"]),
            )
        }
    }
}
