/*
 * Converts a request holding one optional thread identifier to and from a BamValue object, using
 * the key thread_uuid in both directions so that a round trip keeps the value.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiOldGetThreadRequest(
    val threadUuid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "thread_uuid" to bamValueOrNull(threadUuid),
    )

    companion object {
        fun fromJson(element: BamValue.ObjectValue?): ApiOldGetThreadRequest? {
            // A null element yields null rather than a request whose threadUuid is null.
            val obj = element ?: return null
            return ApiOldGetThreadRequest(
                threadUuid = obj.fields["thread_uuid"].readString(),
            )
        }
    }
}
