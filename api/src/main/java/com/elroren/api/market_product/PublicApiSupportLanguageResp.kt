/*
 * Carries a code, a message and a PublicApiSupportLanguageData payload; toJson writes them under
 * code, message and data, and fromJson reads the same keys back, delegating the payload to
 * PublicApiSupportLanguageData.fromJson, which in turn parses each PublicApiLang.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSupportLanguageResp(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiSupportLanguageData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSupportLanguageResp? {
            if (json == null) return null
            return PublicApiSupportLanguageResp(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiSupportLanguageData.fromJson(it) },
            )
        }
    }
}
