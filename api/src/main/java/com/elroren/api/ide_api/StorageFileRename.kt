/*
 * Carries one file rename as a pair of names, before and after, under the JSON keys before_name
 * and after_name. toJson and fromJson must use the same keys for a round trip to keep both names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageFileRename(
    /**
     * File name before renaming
     */
    val beforeName: String? = null,
    /**
     * File name after renaming
     */
    val afterName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "before_name" to bamValueOrNull(beforeName),
        "after_name" to bamValueOrNull(afterName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageFileRename? {
            // A null object yields null, not a rename with both names unset.
            if (json == null) return null
            return StorageFileRename(
                beforeName = json.fields["before_name"].readString(),
                afterName = json.fields["after_name"].readString()
            )
        }
    }
}
