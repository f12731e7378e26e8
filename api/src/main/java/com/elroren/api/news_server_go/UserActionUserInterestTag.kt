/*
 * Carries one interest tag, a key plus its localized labels, to and from its BamValue object form.
 * toJson writes the fields under the tag_key and tag_label keys, and fromJson reads them back from
 * the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class UserActionUserInterestTag(
    public val tagKey: String? = null,
    public val tagLabel: List<I18nI18N>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_key" to bamValueOrNull(tagKey),
        "tag_label" to bamValueOrNull(tagLabel),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UserActionUserInterestTag? = json?.let { UserActionUserInterestTag(
            tagKey = readString(it.fields["tag_key"]),
            tagLabel = readList(it.fields["tag_label"]) { value -> readObject(value) { obj -> I18nI18N.fromJson(obj) } },
        ) }
    }
}
