/*
 * Carries the query for the explore bot list. toJson maps each optional field to a snake_case key
 * through bamValueOrNull, and fromJson reads the same keys back with readList, readDouble and
 * readString. Both directions use one shared set of keys, so renaming a key in only one place
 * breaks round trips. Every field defaults to null, and fromJson returns null only when it gets no
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetExploreBotListRequest(
    val publishPlatform: List<String>? = null,
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
    val keyWord: String? = null,
    val categoryId: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_platform" to bamValueOrNull(publishPlatform),
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
        "key_word" to bamValueOrNull(keyWord),
        "category_id" to bamValueOrNull(categoryId),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetExploreBotListRequest? = json?.let {
            DeveloperApiGetExploreBotListRequest(
            publishPlatform = readList(it.fields["publish_platform"]) { element -> readString(element) },
            pageIndex = readDouble(it.fields["page_index"]),
            pageSize = readDouble(it.fields["page_size"]),
            keyWord = readString(it.fields["key_word"]),
            categoryId = readList(it.fields["category_id"]) { element -> readString(element) },

            )
        }
    }
}
