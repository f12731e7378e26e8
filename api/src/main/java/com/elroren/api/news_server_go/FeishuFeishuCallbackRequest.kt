/*
 * Holds an optional code and state as text and converts them to and from a BamValue object. The
 * keys are identical in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FeishuFeishuCallbackRequest(
    val code: String? = null,
    val state: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "state" to bamValueOrNull(state),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuFeishuCallbackRequest? {
            // A null input returns null immediately. Otherwise the object is always built, even
            // when both keys are missing.
            val obj = json ?: return null
            return FeishuFeishuCallbackRequest(
                code = readString(obj.fields["code"]),
                state = readString(obj.fields["state"]),
            )
        }
    }
}
