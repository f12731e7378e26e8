/*
 * Decides whether a URL should receive the token injection. The URL must be http or https, its
 * host must equal an allowed domain or be a subdomain of one, and its path must not fall under a
 * prefix excluded for that exact host. A policy comes from the built-in defaults or from a
 * settings JSON whose app_conf.webViewXttTokenPolicy entry may override either list. Any malformed
 * entry makes the whole policy null rather than partly applied. fromConfig normalizes domains and
 * prefixes, and toJsonObject writes the lists back in the shape fromSettings reads.
 */
package com.elroren.inappwebview.utils

import org.json.JSONArray
import org.json.JSONObject
import java.net.URI
import java.util.Locale

internal class XttTokenUrlPolicy private constructor(
    private val allowedDomains: List<String>,
    private val excludedPathPrefixes: Map<String, List<String>>,
) {
    fun shouldInject(url: String): Boolean {
        return try {
            val uri = URI(url)
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            // A URL without a host, such as a relative or opaque one, is never injected; scheme
            // and host are lowercased, but the path is compared as written.
            val host = uri.host?.lowercase(Locale.ROOT) ?: return false
            val path = uri.path.orEmpty()

            val isHttpScheme = scheme == "http" || scheme == "https"
            // The dot before the domain keeps look-alikes out: for allowed service.example,
            // api.service.example matches and myservice.example does not.
            val domainAllowed = allowedDomains.any { domain ->
                host == domain || host.endsWith(".$domain")
            }
            // Exclusions are looked up by exact host only, so an entry for one host does not cover
            // its subdomains. Example: prefix /resource_proxy excludes /resource_proxy and
            // /resource_proxy/a but not /resource_proxyx, and prefix / excludes every path.
            val isExcludedPath = excludedPathPrefixes[host].orEmpty().any { prefix ->
                prefix == "/" || path == prefix || path.startsWith("$prefix/")
            }

            isHttpScheme && domainAllowed && !isExcludedPath
        } catch (e: Exception) {
            // A URI syntax error counts as no injection.
            false
        }
    }

    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put("allowedDomains", JSONArray(allowedDomains))
            put(
                "excludedPathPrefixes",
                JSONObject().apply {
                    excludedPathPrefixes.forEach { (host, paths) ->
                        put(host, JSONArray(paths))
                    }
                },
            )
        }
    }

    companion object {
        private const val POLICY_CONFIG_KEY = "webViewXttTokenPolicy"
        private val DOMAIN_PATTERN =
            "".toRegex()

        private val DEFAULT_ALLOWED_DOMAINS = listOf(
            "service.example",
            "support.vendor.example",
            "chat.vendor.example",
            "",
            "",
        )

        private val DEFAULT_EXCLUDED_PATH_PREFIXES = mapOf(
            "gateway.service.example" to listOf("", ""),
            "" to listOf("/resource_proxy"),
        )

        /**
         * Uses the default lists as they stand, without the normalization fromConfig applies.
         */
        fun default(): XttTokenUrlPolicy {
            return XttTokenUrlPolicy(DEFAULT_ALLOWED_DOMAINS, DEFAULT_EXCLUDED_PATH_PREFIXES)
        }

        fun fromNativeSettingsJson(settingsJson: String?): XttTokenUrlPolicy? {
            // Blank input, malformed JSON and settings without the policy entry all give null, not
            // the defaults.
            if (settingsJson.isNullOrBlank()) return null
            return try {
                fromSettings(JSONObject(settingsJson))
            } catch (e: Exception) {
                null
            }
        }

        internal fun fromConfig(
            allowedDomains: List<String> = DEFAULT_ALLOWED_DOMAINS,
            excludedPathPrefixes: Map<String, List<String>> = DEFAULT_EXCLUDED_PATH_PREFIXES,
        ): XttTokenUrlPolicy? {
            // return null inside these inline lambdas leaves fromConfig itself, so one invalid
            // domain or path prefix rejects the whole policy. distinct drops entries that are
            // equal after normalization.
            val normalizedDomains = allowedDomains.map { normalizeDomain(it) ?: return null }.distinct()
            // If two host keys normalize to the same host, mapKeys keeps the later entry's
            // prefixes.
            val normalizedPaths = excludedPathPrefixes.mapKeys { normalizeDomain(it.key) ?: return null }
                .mapValues { (_, paths) ->
                    paths.map { normalizePathPrefix(it) ?: return null }.distinct()
                }

            return XttTokenUrlPolicy(normalizedDomains, normalizedPaths)
        }

        private fun fromSettings(settings: JSONObject): XttTokenUrlPolicy? {
            val policyConf = settings.optJSONObject("app_conf")?.optJSONObject(POLICY_CONFIG_KEY) ?: return null

            // An absent key falls back to the default list, while a key that is present but not an
            // array, or holds a non-string, makes the whole policy null.
            val allowedDomains = if (policyConf.has("allowedDomains")) {
                parseStringArray(policyConf.optJSONArray("allowedDomains") ?: return null) ?: return null
            } else {
                DEFAULT_ALLOWED_DOMAINS
            }

            val excludedPathPrefixes = if (policyConf.has("excludedPathPrefixes")) {
                parseExcludedPathPrefixes(policyConf.optJSONObject("excludedPathPrefixes") ?: return null) ?: return null
            } else {
                DEFAULT_EXCLUDED_PATH_PREFIXES
            }

            return fromConfig(
                allowedDomains = allowedDomains,
                excludedPathPrefixes = excludedPathPrefixes,
            )
        }

        private fun parseStringArray(array: JSONArray): List<String>? {
            val result = mutableListOf<String>()
            for (index in 0 until array.length()) {
                // Any element that is not a string, JSON null included, rejects the whole array.
                result.add(array.opt(index) as? String ?: return null)
            }
            return result
        }

        private fun parseExcludedPathPrefixes(config: JSONObject): Map<String, List<String>>? {
            val result = mutableMapOf<String, List<String>>()
            val keys = config.keys()
            while (keys.hasNext()) {
                val host = keys.next()
                // Any host whose value is not an array of strings rejects the whole map.
                result[host] = parseStringArray(config.optJSONArray(host) ?: return null) ?: return null
            }
            return result
        }

        private fun normalizeDomain(value: String): String? {
            // Lowercasing with Locale.ROOT gives the same result whatever the device locale is; a
            // value that then fails DOMAIN_PATTERN is rejected.
            val domain = value.trim().trimEnd(*charArrayOf()).lowercase(Locale.ROOT)
            return if (domain.matches(DOMAIN_PATTERN)) domain else null
        }

        private fun normalizePathPrefix(value: String): String? {
            val path = value.trim()
            // A prefix must be an absolute path with no query or fragment, since shouldInject
            // compares it only against the URI path.
            if (!path.startsWith('/') || path.contains('?') || path.contains('#')) {
                return null
            }
            return path.trimEnd(*charArrayOf()).ifEmpty { "/" }
        }
    }
}
