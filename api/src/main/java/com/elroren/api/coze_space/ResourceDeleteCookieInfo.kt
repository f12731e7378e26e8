/*
 * Converts one optional url code between this data class and a BamValue object stored under the
 * "url_code" key, in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceDeleteCookieInfo(
    val urlCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_code" to urlCode.bamValueOrNull(),
    )

    companion object {
        // A null input object yields null, not an instance with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): ResourceDeleteCookieInfo? = json?.let { obj ->
            ResourceDeleteCookieInfo(
                obj.fields["url_code"].readString(),
            )
        }
    }
}
