/*
 * Represents a list of storage objects with two continuation values, mapping items,
 * next_page_token and has_more between JSON keys and properties. Decoding hands each items element
 * to readObject with StorageStorageObject's fromJson, so element parsing rules live in that class.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageStorageData(
    val items: List<StorageStorageObject>? = null,
    val nextPageToken: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "next_page_token" to bamValueOrNull(nextPageToken),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageData? = if (json == null) {
            null
        } else {
            StorageStorageData(
                items = readList(json.fields["items"]) { readObject(it, StorageStorageObject.Companion::fromJson) },
                nextPageToken = readString(json.fields["next_page_token"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
