/*
 * Parses a JSON allow-list of hosts and paths and tests URLs against it. fromJson reads the enable
 * flag and a list of entries, each built by Config.fromJson; inConfigList then asks each entry in
 * order whether a URL matches by host and path. Parsing never throws, because failures fall back
 * to empty defaults.
 */
package com.android.ttcjpaysdk.base.service.bean

import android.net.Uri

import java.util.ArrayList

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.json.JSONObject

class JSBRegisterConfig(
    @JvmField var enable: Boolean = false,
    @JvmField var configList: ArrayList<Config> = arrayListOf()
) {

    /**
     * Returns true as soon as one entry matches; an empty configList gives false. The enable flag
     * is not checked here.
     */
    fun inConfigList(url: String): Boolean {
        return configList.firstOrNull {
            it.isRegister(url)
        } != null
    }

    companion object {
        @JvmStatic
        fun fromJson(jsonObject: JSONObject): JSBRegisterConfig {
            return try {
                val register = JSBRegisterConfig()
                register.enable = jsonObject.optBoolean("enable", false)

                // Items in configList that are not objects are skipped; a throw anywhere discards
                // the partial result and returns an empty config.
                jsonObject.optJSONArray("configList")?.apply {
                    val length = this.length()
                    for (index in 0 until length) {
                        this.optJSONObject(index)?.apply {
                            register.configList.add(Config.fromJson(this))
                        }
                    }
                }
                register
            } catch (t: Throwable) {
                JSBRegisterConfig()
            }
        }
    }


    class Config(
        @JvmField var host: String = "",
        @JvmField var pathList: ArrayList<String> = arrayListOf()
    ) {
        companion object {
            @JvmStatic
            fun fromJson(jsonObject: JSONObject): Config {
                return try {
                    val config = Config()
                    config.host = jsonObject.optString("host", "")

                    // A missing pathList leaves the list empty, and an entry with an empty list
                    // can never match.
                    jsonObject.optJSONArray("pathList")?.apply {
                        this.toStringList(config.pathList)
                    }
                    config
                } catch (t: Throwable) {
                    Config()
                }
            }
        }

        /**
         * Unparsable input yields null, which isRegister treats as blank.
         */
        private fun String.host(): String? {
            return try {
                Uri.parse(this)?.host
            } catch (t: Throwable) {
                null
            }
        }

        private fun String.path(): String? {
            return try {
                Uri.parse(this)?.path
            } catch (t: Throwable) {
                null
            }
        }

        // 路径为空时，pathList 中包含 "/" 即视为命中
        fun isRegister(url: String): Boolean {
            // Hosts are compared by exact string equality and must be non-blank; a URL with path
            // /pay needs "/pay" listed, while a URL with no path needs "/" in the list.
            val targetHost = url.host() ?: ""
            val targetPath = url.path() ?: ""
            return (this.host == targetHost && this.pathList.contains(targetPath) && targetHost.isNotBlank() && targetPath.isNotBlank()) ||
                    (this.host == targetHost && targetHost.isNotBlank() && targetPath.isBlank() && this.pathList.contains("/"))
        }

    }
}
