/*
 * Wraps a single url string for BamValue conversion; toJson and fromJson share the "url" key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserUserAuthorization(
    val url: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("url" to bamValueOrNull(url))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserUserAuthorization? {
            // A null input or field map gives null, not an instance with a null url.
            val fields = json?.fields ?: return null
            return UserUserAuthorization(url = readString(fields["url"]))
        }
    }
}
