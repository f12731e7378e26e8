/*
 * Models the result body of the canvas source-code response: per-node source codes and configs
 * held as loose BamValue maps, plus a typed info object for the whole canvas. toJson and fromJson
 * share the same snake_case keys, so a value written by one reads back through the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class CanvasJsonrpcGetCanvasSourceCodeResult(
    val nodeSourceCodes: Map<String, BamValue>? = null,
    val fullCanvasCode: CanvasJsonrpcCanvasSourceCodeInfo? = null,
    val configs: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case while properties are camelCase, so a rename on either side must be
     * mirrored in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_source_codes" to bamValueOrNull(nodeSourceCodes),
        "full_canvas_code" to bamValueOrNull(fullCanvasCode),
        "configs" to bamValueOrNull(configs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCanvasSourceCodeResult? {
            if (json == null) return null
            return CanvasJsonrpcGetCanvasSourceCodeResult(
                nodeSourceCodes = readJsonObject(json.fields["node_source_codes"]),
                fullCanvasCode = readObject(json.fields["full_canvas_code"]) { CanvasJsonrpcCanvasSourceCodeInfo.fromJson(it) },
                configs = readJsonObject(json.fields["configs"]),
            )
        }
    }
}
