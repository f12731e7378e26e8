/*
 * Request body for the HTML height fix call, holding one optional code string that toJson and
 * fromJson map under the key "code".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentGetHtmlHeightFixRequest(

    val code: String? = null,

    ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
        )
    }


    companion object {
        /**
         * Returns null for a null object and otherwise reads only the "code" field.
         */
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetHtmlHeightFixRequest? {
    json ?: return null

    return ExpertAgentGetHtmlHeightFixRequest(
        code = json.fields["code"].readString(),
    )
}
    }
}
