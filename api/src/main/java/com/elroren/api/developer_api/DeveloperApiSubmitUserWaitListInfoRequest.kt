/*
 * Holds three optional strings and converts them to and from a BamValue object, using the keys
 * using_for, hear_from and ext_message in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSubmitUserWaitListInfoRequest(
    val usingFor: String? = null,
    val hearFrom: String? = null,
    val extMessage: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // The keys are snake_case forms of the property names. Changing a key here without also
        // changing fromJson would break the round trip.
        return bamObject(
            "using_for" to bamValueOrNull(usingFor),
            "hear_from" to bamValueOrNull(hearFrom),
            "ext_message" to bamValueOrNull(extMessage),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitUserWaitListInfoRequest? {
            // A null json gives null. Otherwise each of the three strings is read separately with
            // readString.
            return json?.let {
                DeveloperApiSubmitUserWaitListInfoRequest(
                    usingFor = readString(json.fields["using_for"]),
                    hearFrom = readString(json.fields["hear_from"]),
                    extMessage = readString(json.fields["ext_message"]),
                )
            }
        }
    }
}
