/*
 * Describes a tab as a key plus a list of label entries, converting both ways between the data
 * class and a JSON object keyed label and key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TabTab(
    val label: List<I18nI18N>? = null,
    val key: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "key" to bamValueOrNull(key),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TabTab? = json?.let {
            TabTab(
                label = readList(it.fields["label"]) { item -> readObject(item) { I18nI18N.fromJson(it) } },
                key = readString(it.fields["key"]),
            )
        }
    }
}
