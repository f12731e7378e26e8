/*
 * Holds an error code and message reported by the server, mapped to and from a BAM object under
 * the keys code and message. fromJson returns null for a null object and otherwise reads both
 * strings independently.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AsrServerASRErrorDetail(
    val code: String? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * Both keys equal the property names, and fromJson reads them back unchanged.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AsrServerASRErrorDetail? {
            if (json == null) return null
            return AsrServerASRErrorDetail(
                code = json.fields["code"].readString(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
