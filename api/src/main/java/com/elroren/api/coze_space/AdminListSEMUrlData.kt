/*
 * Holds one page of CommonSEMUrl entries with a hasMore flag and maps it to a BamValue object
 * under the snake_case keys sem_urls and has_more, which fromJson reads back under the same names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminListSEMUrlData(
    val semUrls: List<CommonSEMUrl>? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sem_urls" to bamValueOrNull(semUrls),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): AdminListSEMUrlData? {
        if (json == null) return null
        return AdminListSEMUrlData(
            semUrls = readList(json.fields["sem_urls"]) { readObject(it) { CommonSEMUrl.fromJson(it) } },
            hasMore = readBoolean(json.fields["has_more"]),
            )
      }
    }
}
