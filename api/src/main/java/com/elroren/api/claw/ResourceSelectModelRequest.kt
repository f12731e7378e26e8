/*
 * Serializes a model selection request into a BamValue object and rebuilds it from one, using
 * claw_id, name and set_auto_fallback as keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 选择模型
 */
public data class ResourceSelectModelRequest(
    @get:JvmName("getClawId")
    public val `clawId`: String? = null,
    @get:JvmName("getName")
    public val `name`: String? = null,
    @get:JvmName("getSetAutoFallback")
    public val `setAutoFallback`: Boolean? = null
) : BamJsonSerializable {
    /**
     * clawId stays a String in Kotlin yet is written as a 64-bit number. fromJson reads it back
     * through readInt64, so both directions use the same form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(`clawId`),
        "name" to bamValueOrNull(`name`),
        "set_auto_fallback" to bamValueOrNull(`setAutoFallback`)
    )

    public companion object {
        // Null input returns null. Otherwise each key is read on its own by the reader that
        // matches its type.
        public fun fromJson(`json`: BamValue.ObjectValue?): ResourceSelectModelRequest? {
            if (json == null) return null
            return ResourceSelectModelRequest(
                `clawId` = readInt64(json.fields["claw_id"]),
                `name` = readString(json.fields["name"]),
                `setAutoFallback` = readBoolean(json.fields["set_auto_fallback"])
            )
        }
    }
}
