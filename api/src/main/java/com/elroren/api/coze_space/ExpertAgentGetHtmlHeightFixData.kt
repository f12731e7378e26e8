/*
 * Holds the optional code string of the HTML height fix data payload, mapped to and from a
 * BamValue object under the key "code".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/********** Message Types **********/
data class ExpertAgentGetHtmlHeightFixData(

    val code: String? = null,

    ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
        )
    }


    companion object {
        /**
         * Null input yields null; any other object yields an instance, with its other keys left
         * unread.
         */
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetHtmlHeightFixData? {
    json ?: return null

    return ExpertAgentGetHtmlHeightFixData(
        code = json.fields["code"].readString(),
    )
}
    }
}
