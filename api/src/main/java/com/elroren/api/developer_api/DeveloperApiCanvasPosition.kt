/*
 * Holds a rectangle on a canvas as width, height, left and top, each an optional Double. It maps
 * one-to-one onto a BamValue object with the same four key names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * 用于 JSON 序列化的 Kotlin 模型。
 */
data class DeveloperApiCanvasPosition(
    val width: Double? = null,
    val height: Double? = null,
    val left: Double? = null,
    val top: Double? = null,
) : BamJsonSerializable {
    /**
     * Each value is written on its own, so a position can carry a size without an offset or the
     * reverse.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "width" to bamValueOrNull(width),
        "height" to bamValueOrNull(height),
        "left" to bamValueOrNull(left),
        "top" to bamValueOrNull(top),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCanvasPosition? {
            // A null object gives no position at all, rather than one with four empty fields.
            if (json == null) return null
            return DeveloperApiCanvasPosition(
                width = readDouble(json.fields["width"]),
                height = readDouble(json.fields["height"]),
                left = readDouble(json.fields["left"]),
                top = readDouble(json.fields["top"]),
            )
        }
    }
}
