/*
 * Holds one API key record and converts it to and from a BamValue object with snake_case keys.
 * Every field, including the two times, is carried as a nullable string.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiApiKeyInfo(
    val id: String? = null,
    val name: String? = null,
    val key: String? = null,
    val creatTime: String? = null,
    val lastUseTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "key" to bamValueOrNull(key),
        "creat_time" to bamValueOrNull(creatTime),
        "last_use_time" to bamValueOrNull(lastUseTime),
    )

    companion object {
        // A null object gives null. The times are read as raw strings and are not parsed into date
        // types here.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiApiKeyInfo? = json?.let {
            DeveloperApiApiKeyInfo(
                id = readString(it.fields["id"]),
                name = readString(it.fields["name"]),
                key = readString(it.fields["key"]),
                creatTime = readString(it.fields["creat_time"]),
                lastUseTime = readString(it.fields["last_use_time"]),
            )
        }
    }
}
