/*
 * Holds the package URI passed to import precheck and converts it to and from a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Param of import precheck
 */
data class MethodStructImportPreCheckRequest(
    val packageUri: String? = null,
) : BamJsonSerializable {
    /**
     * The Kotlin name packageUri maps to the snake_case key "package_uri". fromJson reads that
     * same key, so the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "package_uri" to bamValueOrNull(packageUri),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructImportPreCheckRequest? {
            // A null object yields a null request.
            if (json == null) return null
            return MethodStructImportPreCheckRequest(
                packageUri = readString(json.fields["package_uri"]),
            )
        }
    }
}
