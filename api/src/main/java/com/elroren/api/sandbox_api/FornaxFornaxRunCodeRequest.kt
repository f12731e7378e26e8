/*
 * Bundles four optional strings (code text, its language, a biz id and an isolation key) and maps
 * them to and from a BamValue object. Both toJson and fromJson use snake_case keys, so bizId
 * travels as biz_id and isolationKey as isolation_key.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

@Suppress("UNCHECKED_CAST")
data class FornaxFornaxRunCodeRequest(
    val code: String? = null,
    val language: String? = null,
    val bizId: String? = null,
    val isolationKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(this.code),
            "language" to bamValueOrNull(this.language),
            "biz_id" to bamValueOrNull(this.bizId),
            "isolation_key" to bamValueOrNull(this.isolationKey),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FornaxFornaxRunCodeRequest? {
            // Null input gives a null request, which keeps an absent payload apart from an empty
            // one.
            if (json == null) {
                return null
            }
            return FornaxFornaxRunCodeRequest(
                code = readString(json.fields["code"]),
                language = readString(json.fields["language"]),
                bizId = readString(json.fields["biz_id"]),
                isolationKey = readString(json.fields["isolation_key"]),
            )
        }
    }
}
