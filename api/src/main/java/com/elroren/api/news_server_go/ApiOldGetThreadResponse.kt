/*
 * Maps a thread lookup reply, made of a nested thread, a numeric code and a message, to and from a
 * BamValue object. Reading the nested thread is handed to EventsThread.fromJson through
 * readObject, so the thread's own fields are parsed there.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiOldGetThreadResponse(
    val thread: EventsThread? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "thread" to bamValueOrNull(thread),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(element: BamValue.ObjectValue?): ApiOldGetThreadResponse? {
            // A null element returns null. Each key that toJson writes is read back under the same
            // name, so renaming a key on only one side breaks the round trip.
            val obj = element ?: return null
            return ApiOldGetThreadResponse(
                thread = obj.fields["thread"].readObject { EventsThread.fromJson(it) },
                code = obj.fields["code"].readDouble(),
                message = obj.fields["message"].readString(),
            )
        }
    }
}
