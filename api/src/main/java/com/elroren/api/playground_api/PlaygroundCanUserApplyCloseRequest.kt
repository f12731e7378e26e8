/*
 * Carries the parameters of a can-user-apply-close call as a Bam object. Its keys mix request
 * fields (AccountId, EventName, Action, Version) with header-style names such as X-Tt-Logid and
 * X-Top-Region. toJson and fromJson use the same seven keys, so a value can round-trip through
 * both.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundCanUserApplyCloseRequest(
    val accountId: String? = null,
    val eventName: String? = null,
    val action: String? = null,
    val version: String? = null,
    val xTtLogid: String? = null,
    val xTopService: String? = null,
    val xTopRegion: String? = null,
) : BamJsonSerializable {
    /**
     * accountId is a String but goes through bamInt64NumberOrNull, so it is written as a 64-bit
     * number rather than as text. The other six fields are written as plain values.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "AccountId" to bamInt64NumberOrNull(accountId),
            "EventName" to bamValueOrNull(eventName),
            "Action" to bamValueOrNull(action),
            "Version" to bamValueOrNull(version),
            "X-Tt-Logid" to bamValueOrNull(xTtLogid),
            "X-Top-Service" to bamValueOrNull(xTopService),
            "X-Top-Region" to bamValueOrNull(xTopRegion),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCanUserApplyCloseRequest? {
            if (json == null) {
                return null
            }

            // readInt64 fills the String accountId, which mirrors the numeric encoding used in
            // toJson. A null json has already returned null above.
            return PlaygroundCanUserApplyCloseRequest(
                accountId = readInt64(json.fields["AccountId"]),
                eventName = readString(json.fields["EventName"]),
                action = readString(json.fields["Action"]),
                version = readString(json.fields["Version"]),
                xTtLogid = readString(json.fields["X-Tt-Logid"]),
                xTopService = readString(json.fields["X-Top-Service"]),
                xTopRegion = readString(json.fields["X-Top-Region"]),
            )
        }
    }
}
