/*
 * Holds a sandbox message reply made of a text payload, a numeric code and a message. It converts
 * to and from a BamValue object keyed by the lowercase names data, code and msg. fromJson and
 * toJson use the same keys, so a reply written by one is read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RepoVersionProxySandboxMessageResponse(
    val data: String? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    
    companion object {
        /**
         * A null object gives null. Otherwise each property is read from its same-named field,
         * with code read as a Double rather than as an integer.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionProxySandboxMessageResponse? {
            if (json == null) return null
            return RepoVersionProxySandboxMessageResponse(
                data = json.fields["data"].readString(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }

    /**
     * All three keys are emitted every time, and each value goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }
}
