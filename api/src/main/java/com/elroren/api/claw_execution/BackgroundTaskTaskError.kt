/*
 * Carries a background task error as optional code, message and category strings, which toJson
 * maps one to one onto BAM keys of the same names and fromJson reads back.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BackgroundTaskTaskError(
    public val code: String? = null,
    public val message: String? = null,
    public val category: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "category" to bamValueOrNull(category),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskError? {
            // Only a null object returns null; an object with missing keys still builds an error,
            // and readString decides each field from its entry.
            val o = json ?: return null
            return BackgroundTaskTaskError(
                code = readString(o.fields["code"]),
                message = readString(o.fields["message"]),
                category = readString(o.fields["category"]),
            )
        }
    }
}
