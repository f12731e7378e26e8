/*
 * Holds the activation reply's numeric code and text message, and converts them to and from a
 * BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitPublicMActivateUserBenefitResp(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    companion object {

        /**
         * The text field is read from the message key, not the msg key used by the list response.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMActivateUserBenefitResp? {
            if (json == null) return null
            return BenefitPublicMActivateUserBenefitResp(
            code = readDouble(json.fields["code"]), 
            message = readString(json.fields["message"]))
        }
    }

    /**
     * Writes back exactly the two keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "code" to bamValueOrNull(code), 
            "message" to bamValueOrNull(message))}
