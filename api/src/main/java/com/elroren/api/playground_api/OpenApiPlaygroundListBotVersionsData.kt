/*
 * Carries one page of bot version records with a more-pages flag and a total count, and converts
 * between this form and a BAM object with snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenApiPlaygroundListBotVersionsData(
    val items: List<OpenApiPlaygroundOpenBotVersionInfo>? = null,
    val hasMore: Boolean? = null,
    val totalCount: Double? = null,
) : BamJsonSerializable {
    /**
     * Writes under the same keys that fromJson reads, so a round trip keeps the field mapping.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "total_count" to totalCount.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundListBotVersionsData? = json?.let {
            OpenApiPlaygroundListBotVersionsData(
                items = it.fields["items"].readList {
                    // Each list element is read as an object and passed to
                    // OpenApiPlaygroundOpenBotVersionInfo.fromJson, so element decoding follows
                    // that type's rules.
                    it.readObject { OpenApiPlaygroundOpenBotVersionInfo.fromJson(it) }
                },
                hasMore = it.fields["has_more"].readBoolean(),
                totalCount = it.fields["total_count"].readDouble(),
            )
        }
    }
}
