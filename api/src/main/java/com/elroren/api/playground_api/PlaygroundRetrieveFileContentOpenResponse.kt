/*
 * Holds raw file bytes as a nullable array, written to and read from JSON under the capitalised
 * key "Data", which toJson and fromJson must keep in step.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * As a data class holding a ByteArray, equals and hashCode compare the array by reference, so two
 * instances with identical bytes are not equal.
 */
data class PlaygroundRetrieveFileContentOpenResponse(
    public val `data`: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Data" to bamValueOrNull(`data`),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRetrieveFileContentOpenResponse? = if (json == null) null else PlaygroundRetrieveFileContentOpenResponse(
            `data` = readBinary(json.fields["Data"]),
        )
    }
}
