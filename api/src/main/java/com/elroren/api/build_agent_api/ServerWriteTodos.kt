package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServerWriteTodos(
    val todos: List<ServerTODO>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "todos" to bamValueOrNull(todos),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerWriteTodos? {
            if (json == null) return null
            return ServerWriteTodos(
                todos = readList(json.fields["todos"]) { readObject(it) { value -> ServerTODO.fromJson(value) } },
            )
        }
    }
}
