package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenTodo(
    val content: String? = null,
    val executors: List<String>? = null,
    val matchedExecutors: List<ListenMatchedExecutor>? = null,
    val startTime: String? = null,
) : BamJsonSerializable {

    /**
     * startTime is a String in Kotlin but is written through the int64 writer, matching readInt64
     * in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
        "executors" to executors.bamValueOrNull(),
        "matched_executors" to matchedExecutors.bamValueOrNull(),
        "start_time" to startTime.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenTodo? {
            if (json == null) return null
            // Each list element is read on its own, executors as strings and matched executors
            // through ListenMatchedExecutor.fromJson, so the nested objects follow that class's
            // keys.
            return ListenTodo(
                content = json.fields["content"].readString(),
                executors = json.fields["executors"].readList { it.readString() },
                matchedExecutors = json.fields["matched_executors"].readList { it.readObject(ListenMatchedExecutor::fromJson) },
                startTime = json.fields["start_time"].readInt64(),
            )
        }

    }
}
