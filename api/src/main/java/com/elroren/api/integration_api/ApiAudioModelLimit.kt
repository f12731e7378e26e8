/*
 * Converts an audio model limit's single qps field to and from a BamValue object, keeping qps as a
 * String in Kotlin while the JSON side uses int64 helpers.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ApiAudioModelLimit(
    val qps: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("qps" to qps.bamInt64NumberOrNull())

    companion object {
        // A null object gives null rather than an instance with qps unset.
        fun fromJson(json: BamValue.ObjectValue?): ApiAudioModelLimit? = json?.let {
            ApiAudioModelLimit(
                qps = it.fields["qps"].readInt64(),
            )
        }
    }
}
