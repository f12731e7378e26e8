/*
 * Keeps the "url_info" payload as an untyped map of BamValue entries instead of a typed class, so
 * callers read its keys themselves. It is converted to and from a BamValue object under that one
 * key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class PlaygroundGetImagexShortUrlData(
    val urlInfo: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_info" to urlInfo.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetImagexShortUrlData? {
            if (json == null) return null
            return PlaygroundGetImagexShortUrlData(
                urlInfo = json.fields["url_info"].readJsonObject(),
            )
        }
    }
}
