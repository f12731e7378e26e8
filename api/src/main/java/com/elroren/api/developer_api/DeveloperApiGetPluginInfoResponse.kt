/*
 * Models the plugin-info response: a code and message, two boolean flags, nested meta, code,
 * creator, statistics, product-status and creation-method values, and a runtime string. toJson
 * writes each property under a snake_case key and fromJson reads the same keys back, passing
 * nested values to their types' own fromJson. A key renamed in one method must be renamed in the
 * other, or that field stops round-tripping.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a field absent from the JSON stays null instead of failing
 * construction.
 */
data class DeveloperApiGetPluginInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val metaInfo: DeveloperApiPluginMetaInfo? = null,
    val codeInfo: DeveloperApiCodeInfo? = null,
    val status: Boolean? = null,
    val published: Boolean? = null,
    val creator: DeveloperApiCreator? = null,
    val statisticData: DeveloperApiPluginStatisticData? = null,
    val pluginProductStatus: ProductCommonProductStatus? =
            null,
    val creationMethod: DeveloperApiCreationMethod? = null,
    val ideCodeRuntime: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but goes through the int64 number helper, matching readInt64 on
     * the way back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "meta_info" to bamValueOrNull(metaInfo),
        "code_info" to bamValueOrNull(codeInfo),
        "status" to bamValueOrNull(status),
        "published" to bamValueOrNull(published),
        "creator" to bamValueOrNull(creator),
        "statistic_data" to bamValueOrNull(statisticData),
        "plugin_product_status" to bamValueOrNull(pluginProductStatus),
        "creation_method" to bamValueOrNull(creationMethod),
        "ide_code_runtime" to bamValueOrNull(ideCodeRuntime),
    )

    companion object {
        // Inside each readObject lambda, it is the nested field value, shadowing the outer
        // response object.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginInfoResponse? = json?.let {
            // Product status and creation method take the raw field straight from the map into
            // their own fromJson, without readObject.
            DeveloperApiGetPluginInfoResponse(
            code = readInt64(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            metaInfo = readObject(it.fields["meta_info"], { DeveloperApiPluginMetaInfo.fromJson(it) }),
            codeInfo = readObject(it.fields["code_info"], { DeveloperApiCodeInfo.fromJson(it) }),
            status = readBoolean(it.fields["status"]),
            published = readBoolean(it.fields["published"]),
            creator = readObject(it.fields["creator"], { DeveloperApiCreator.fromJson(it) }),
            statisticData = readObject(it.fields["statistic_data"], { DeveloperApiPluginStatisticData.fromJson(it) }),
            pluginProductStatus = ProductCommonProductStatus.fromJson(it.fields["plugin_product_status"]),
            creationMethod = DeveloperApiCreationMethod.fromJson(it.fields["creation_method"]),
            ideCodeRuntime = readString(it.fields["ide_code_runtime"]),
        )
        }
    }
}
