/*
 * Carries a file path, file content and an append flag, and converts them to and from a BamValue
 * object. It uses the keys file_path, content and append.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ServerWriteFile(
    val filePath: String? = null,
    val content: String? = null,
    val append: Boolean? = null
) : BamJsonSerializable {
    /**
     * The flag is a Boolean? and goes through the same bamValueOrNull helper as the two strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "content" to bamValueOrNull(content),
        "append" to bamValueOrNull(append),
    )

    companion object {
        // A null object gives null. The strings come from readString and the flag from
        // readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): ServerWriteFile? {
            if (json == null) return null
            return ServerWriteFile(
                filePath = readString(json.fields["file_path"]),
                content = readString(json.fields["content"]),
                append = readBoolean(json.fields["append"]),
            )
        }
    }
}
