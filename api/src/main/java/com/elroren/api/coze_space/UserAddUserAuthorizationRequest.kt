/*
 * Holds a request's task ID, URL and two argument strings, and converts them to and from a
 * BamValue object under snake_case keys. All four properties are optional, and fromJson reads back
 * exactly the keys that toJson writes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserAddUserAuthorizationRequest(
    @get:JvmName("getTaskId") public val taskId: String? = null,
    @get:JvmName("getUrl") public val url: String? = null,
    @get:JvmName("getClearArg") public val clearArg: String? = null,
    @get:JvmName("getAddArg") public val addArg: String? = null,
) : BamJsonSerializable {
    /**
     * Key names here and in fromJson must stay in step; a mismatch drops that field on a round
     * trip without any error.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "url" to bamValueOrNull(url),
        "clear_arg" to bamValueOrNull(clearArg),
        "add_arg" to bamValueOrNull(addArg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UserAddUserAuthorizationRequest? = json?.let {
            UserAddUserAuthorizationRequest(
                taskId = it.fields["task_id"].readString(),
                url = it.fields["url"].readString(),
                clearArg = it.fields["clear_arg"].readString(),
                addArg = it.fields["add_arg"].readString(),
            )
        }
    }
}
