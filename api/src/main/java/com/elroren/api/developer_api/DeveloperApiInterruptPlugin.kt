/*
 * Maps a plugin record, with its id, type, nested function details and requirement info, to and
 * from a BAM object tree. toJson writes each property under its wire key, and fromJson reads the
 * same keys back, handing the two nested objects to their own classes' fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiInterruptPlugin(
    /** 插件ID */
    val id: String? = null,
    /** 插件类型 */
    val type: String? = null,
    /** 函数详情 */
    val function: DeveloperApiInterruptFunction? = null,
    /** 参数requirement */
    val requireInfo: DeveloperApiInterruptRequireInfo? = null
) : BamJsonSerializable {
    /**
     * The requirement info goes under the snake_case key require_info, and fromJson must read it
     * back under that same name.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "type" to bamValueOrNull(type),
        "function" to bamValueOrNull(function),
        "require_info" to bamValueOrNull(requireInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInterruptPlugin? = json?.let {
            DeveloperApiInterruptPlugin(
                readString(it.fields["id"]),
                readString(it.fields["type"]),
                readObject(it.fields["function"]) { v -> DeveloperApiInterruptFunction.fromJson(v) },
                readObject(it.fields["require_info"]) { v -> DeveloperApiInterruptRequireInfo.fromJson(v) }
            )
        }
    }
}
