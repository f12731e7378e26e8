package com.android.ttcjpaysdk.base.settings.bean

import android.net.Uri
import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class LynxSchemaParamsConfig(
    @JvmField
    var ttpay_schema_params_limit: Int = 8,
    @JvmField
    var ttpay_schema_params: ArrayList<SchemaParamsItem> = arrayListOf()
) : CJPayObject, Serializable {
    class SchemaParamsItem(
        @JvmField
        var url: String = "",
        @JvmField
        var ab_test: ArrayList<String> = arrayListOf(),
        @JvmField
        var enable: Boolean = false
    ) : CJPayObject, Serializable


    /**
     * Whether the item whose url is a suffix of the schema's "url" query parameter is enabled.
     */
    fun enable(schema: String): Boolean {
        // A missing url parameter becomes empty, which only an item with an empty url matches; the
        // first match in list order wins.
        val url = Uri.parse(schema).getQueryParameter("url") ?: ""
        return ttpay_schema_params.find { x -> url.endsWith(x.url) }?.enable ?: false
    }

    /**
     * Compares the schema's byte length against the limit; a failure counts as over the limit.
     */
    fun isLimit(schema: String): Boolean {
        return try {
            // The default limit 8 gives a threshold of 8000 bytes; any failure yields true.
            schema.toByteArray().size > ttpay_schema_params_limit * 1000
        } catch (ignore: Throwable) {
            true
        }
    }

    /**
     * Returns the AB test keys of the item matching the schema's "url" query parameter.
     */
    fun getABTestKeys(schema: String): ArrayList<String>? {
        // Null when no item matches, whereas enable() falls back to false.
        val url = Uri.parse(schema).getQueryParameter("url") ?: ""
        return ttpay_schema_params.find { x -> url.endsWith(x.url) }?.ab_test
    }
}
