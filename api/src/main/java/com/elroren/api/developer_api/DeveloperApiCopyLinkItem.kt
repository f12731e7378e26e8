/*
 * Carries a link's title and address and maps them to and from a Bam object under the keys "title"
 * and "link". toJson and fromJson use the same key strings, so renaming a key on one side breaks
 * round trips.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 链接信息
 *
 */
data class DeveloperApiCopyLinkItem(
    // 链接标题
    val title: String? = null,
    // 链接地址
    val link: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to title.bamValueOrNull(),
        "link" to link.bamValueOrNull(),
    )

    companion object {
        /**
         * Parses [DeveloperApiCopyLinkItem] from Bam object.
         *
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyLinkItem? = json?.let {
            // Reached only for a non-null object; a null input makes fromJson return null instead
            // of an empty item.
            DeveloperApiCopyLinkItem(
                title = it.fields["title"].readString(),
                link = it.fields["link"].readString(),
            )
        }
    }
}
