/*
 * Holds the result of cover generation, a cover URL, and maps it to and from a BamValue object
 * under the cover_url key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGenCoverResponseData(
    val coverUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cover_url" to coverUrl.bamValueOrNull()
    )

    companion object {
        // Null input gives null; without cover_url the URL stays null.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenCoverResponseData? = json?.let {
            ResourceGenCoverResponseData(
                coverUrl = it.fields["cover_url"]?.readString()
            )
        }
    }
}
