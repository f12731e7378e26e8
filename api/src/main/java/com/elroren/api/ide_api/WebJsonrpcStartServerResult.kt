/*
 * Holds the status string for a started server and converts it to and from a BamValue object with
 * a single key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WebJsonrpcStartServerResult(
    val status: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "status" to status.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object yields null rather than a result with a null status, so callers can tell
         * an absent object from an empty one.
         */
        fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcStartServerResult? {
            if (json == null) return null
            return WebJsonrpcStartServerResult(
                status = json.fields["status"].readString(),
            )
        }
    }
}
