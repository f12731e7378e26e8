/*
 * Describes a request to recognize the intent behind a query, with attached files in a session,
 * and converts it to and from a BamValue object. Each file is a nested object that
 * CommonFile.fromJson parses.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ImageIntentRecognitionRequest(
    val sessionId: String? = null,
    val files: List<CommonFile>? = null,
    val query: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamInt64NumberOrNull(),
        "files" to files.bamValueOrNull(),
        "query" to query.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ImageIntentRecognitionRequest? =
            json?.let {
                ImageIntentRecognitionRequest(
                    sessionId = json.fields["session_id"].readInt64(),
                    files = json.fields["files"].readList { it.readObject { item -> CommonFile.fromJson(item) } },
                    query = json.fields["query"].readString(),
                )
            }
    }
}
