/*
 * Converts a resume chat response, a code and message pair, to and from the Bam JSON value tree
 * under the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Resume chat Response
 */
data class DeveloperApiResumeChatResponse(
    val code: kotlin.String? = null,
    val msg: kotlin.String? = null
) : BamJsonSerializable {
    /**
     * code is a String, yet it is written with bamInt64NumberOrNull, which matches readInt64 in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiResumeChatResponse? {
            // A null input yields null. Otherwise each of the two fields is read by its own
            // reader.
            val obj = json ?: return null
            return DeveloperApiResumeChatResponse(
                readInt64(obj.fields["code"]),
                readString(obj.fields["msg"])
            )
        }
    }
}
