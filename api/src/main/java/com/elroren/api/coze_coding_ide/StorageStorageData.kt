/*
 * Holds one page of listed objects together with the paging fields next_page_token and has_more,
 * converting between this form and a BamValue object. Each entry in the items list is decoded by
 * StorageStorageObject.fromJson.
 */
package com.elroren.api.coze_coding_ide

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
    val hasMore: Boolean? = null
) : BamJsonSerializable {

    companion object {
        /**
         * A null object yields null. Otherwise each element of items goes through readObject
         * before StorageStorageObject.fromJson builds it, while the two paging keys are read as a
         * string and a boolean.
         */
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageData? {
            if (json == null) return null
            return StorageStorageData(
                items = readList(json.fields["items"]) { elem -> readObject(elem) { StorageStorageObject.fromJson(it) } },
                nextPageToken = readString(json.fields["next_page_token"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "items" to bamValueOrNull(items),
            "next_page_token" to bamValueOrNull(nextPageToken),
            "has_more" to bamValueOrNull(hasMore)
        )
    }
}
