/*
 * Holds four optional request fields (session id, status, cursor, size) and converts them to and
 * from a JSON object, using matching snake_case keys in toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class TaskListTaskRequest(
    public val sessionId: String? = null,
    public val status: String? = null,
    public val cursor: String? = null,
    public val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "status" to bamValueOrNull(status),
        "cursor" to bamValueOrNull(cursor),
        "size" to bamValueOrNull(size),
    )
    public companion object {
        // A null object returns null, not a request with every field unset.
        public fun fromJson(json: BamValue.ObjectValue?): TaskListTaskRequest? = json?.let {
            TaskListTaskRequest(
                sessionId = readInt64(it.fields["session_id"]),
                status = readString(it.fields["status"]),
                cursor = readString(it.fields["cursor"]),
                size = readDouble(it.fields["size"]),
            )
        }
    }
}
