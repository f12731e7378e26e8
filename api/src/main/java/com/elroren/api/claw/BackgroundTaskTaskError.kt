/*
 * Holds a background task error's code, message and category as nullable strings, and converts it
 * to and from a BamValue object under the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Representation of a background task error. */
data class BackgroundTaskTaskError(
    val code: String? = null,
    val message: String? = null,
    val category: String? = null,
) : BamJsonSerializable {
    companion object {
        /** Parse from JSON value. */
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskError? {
            // A null object gives null rather than an error with no fields.
            if (json == null) return null
            return BackgroundTaskTaskError(
                code = readString(json.fields["code"]),
                message = readString(json.fields["message"]),
                category = readString(json.fields["category"]),
            )
        }
    }

    /**
     * Writes the keys that fromJson reads, so both must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "category" to bamValueOrNull(category),
    )
}
