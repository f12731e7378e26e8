/*
 * Converts a request holding an optional list of string vids to and from a BamValue object under
 * the single key "vids", so that toJson and fromJson stay in step on that one field name.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoBatchParseVideoAssetRequest(
    val vids: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "vids" to bamValueOrNull(vids)
        )
    }

    companion object {
        /**
         * A null object returns null instead of an empty request, and each list element is read
         * through readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoBatchParseVideoAssetRequest? {
            val payload = json ?: return null
            return VideoBatchParseVideoAssetRequest(
                vids = readList(payload.fields["vids"]) { value -> readString(value) }
            )
        }
    }
}
