/*
 * Describes an update to one plugin API (its identifiers, name, description, path, HTTP method,
 * parameter lists and disabled flag) and converts it to and from a BAM object. toJson writes each
 * field under a snake_case key, and fromJson reads the same keys back. fromJson hands the method
 * to DeveloperApiAPIMethod.fromJson and each parameter entry to DeveloperApiAPIParameter.fromJson.
 * All fields default to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiUpdateAPIRequest(
    /** 插件ID */
    val pluginId: String? = null,
    /** API ID */
    val apiId: String? = null,
    /** API名称 */
    val name: String? = null,
    /** API描述 */
    val desc: String? = null,
    /** API路径 */
    val path: String? = null,
    /** HTTP方法 */
    val method: DeveloperApiAPIMethod? = null,
    /** 请求参数 */
    val requestParams: List<DeveloperApiAPIParameter>? = null,
    /** 响应参数 */
    val responseParams: List<DeveloperApiAPIParameter>? = null,
    /** 是否禁用 */
    val disabled: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The method value and both parameter lists go through the same bamValueOrNull helper as the
     * plain strings and the boolean.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
        "api_id" to bamValueOrNull(apiId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "path" to bamValueOrNull(path),
        "method" to bamValueOrNull(method),
        "request_params" to bamValueOrNull(requestParams),
        "response_params" to bamValueOrNull(responseParams),
        "disabled" to bamValueOrNull(disabled),

    )

    companion object {
        // A null input object yields null. The arguments are positional in constructor order, and
        // five consecutive reads share the String type, so reordering them would silently swap
        // fields without a compile error.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateAPIRequest? =
            json?.let {
                DeveloperApiUpdateAPIRequest(
                    readString(it.fields["plugin_id"]),
                    readString(it.fields["api_id"]),
                    readString(it.fields["name"]),
                    readString(it.fields["desc"]),
                    readString(it.fields["path"]),
                    DeveloperApiAPIMethod.fromJson(it.fields["method"]),
                    readList(it.fields["request_params"]) { it2 ->
                        readObject(it2) { obj -> DeveloperApiAPIParameter.fromJson(obj) }
                    },
                    readList(it.fields["response_params"]) { it2 ->
                        readObject(it2) { obj -> DeveloperApiAPIParameter.fromJson(obj) }
                    },
                    readBoolean(it.fields["disabled"]),

                )
            }
    }
}
