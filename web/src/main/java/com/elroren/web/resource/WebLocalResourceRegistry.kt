/*
 * Keeps a concurrent map of registration ids to asset roots, account generation and a resolver,
 * and answers whether request URLs fall under a registration's roots. The map lives in a
 * MutableStateFlow and is only replaced whole through compareAndSet, so concurrent register and
 * revoke calls do not lose each other's writes. register must run first to hand out the id that
 * acquire, resolve, resourceUrlScope and assetRootUrls then look up. Each of those lookups fails
 * if the caller's account generation differs from the stored one. The revoke methods drop entries
 * by id, by generation or all at once.
 */
package com.elroren.web.resource

import com.elroren.runtime.plugin.PluginResourceMethod
import com.elroren.runtime.plugin.PluginResourceRequest
import com.elroren.runtime.plugin.normalizePluginResourcePath
import com.elroren.runtime.stability.newStabilityId
import com.elroren.web.policy.WebUrl
import kotlinx.coroutines.flow.MutableStateFlow

public class WebLocalResourceRegistry internal constructor(
    private val registrationIdProvider: () -> String = { "plugin-resource-${newStabilityId()}" },
) {
    private val registrations = MutableStateFlow<Map<String, Registration>>(emptyMap())

    public data class Registration internal constructor(
        public val accountGeneration: Long,
        public val roots: List<AssetRoot>,
        public val resolver: WebLocalResourceResolver,
    )

    public fun register(
        assetRootUrls: Set<String>,
        accountGeneration: Long,
        resolver: WebLocalResourceResolver,
    ): String {
        // Both checks throw IllegalArgumentException before any root is parsed or any id is drawn.
        require(accountGeneration >= 0) { "Account generation must not be negative" }
        require(assetRootUrls.isNotEmpty()) { "At least one asset root is required" }
        // Longest root paths first, so the most specific root wins on lookup.
        val roots = assetRootUrls.map { url ->
            requireNotNull(url.toAssetRoot()) { "Invalid local resource asset root" }
        }.sortedByDescending { it.path.length }

        // A fresh id is drawn for each of at most eight attempts; an id already in the map breaks
        // the inner loop and draws again, while a failed compareAndSet retries the same id against
        // the newer map.
        repeat(MaxRegistrationAttempts) {
            val registrationId = registrationIdProvider()
            // An unsafe id from the provider throws at once instead of using up another attempt.
            require(registrationId.isSafeRegistrationId()) { "Invalid local resource registration id" }
            while (true) {
                val current = registrations.value
                if (registrationId in current) break
                if (registrations.compareAndSet(
                        current,
                        current + (registrationId to Registration(accountGeneration, roots, resolver)),
                    )
                ) {
                    return registrationId
                }
            }
        }
        error("Unable to allocate a unique local resource registration")
    }

    // Yields null for an unknown id or a generation mismatch, so a lease only exists for a live
    // registration of the matching generation.
    public fun acquire(registrationId: String, accountGeneration: Long): WebLocalResourceLease? =
        registrations.value[registrationId]
            ?.takeIf { it.accountGeneration == accountGeneration }
            ?.let { WebLocalResourceLease(this, registrationId, accountGeneration) }

    // Checks run in a fixed order (registration, generation, method, URL, root, path), and the
    // first failure returns Blocked with its reason; only a null from the resolver gives Miss.
    internal fun resolve(
        registrationId: String,
        accountGeneration: Long,
        method: String,
        url: String,
        rangeHeader: String?,
    ): WebLocalResourceResolution {
        val registration = registrations.value[registrationId]
            ?: return WebLocalResourceResolution.Blocked("registration_unknown")
        if (registration.accountGeneration != accountGeneration) {
            return WebLocalResourceResolution.Blocked("account_generation_mismatch")
        }
        val resourceMethod = when {
            method.equals("GET", ignoreCase = true) -> PluginResourceMethod.GET
            method.equals("HEAD", ignoreCase = true) -> PluginResourceMethod.HEAD
            else -> return WebLocalResourceResolution.Blocked("method_denied")
        }
        val target = url.toResourceRequestUrl()
            ?: return WebLocalResourceResolution.Blocked("url_denied")
        val root = registration.roots.firstOrNull {
            target.origin == it.url.origin && target.path.startsWith(it.path)
        }
            ?: return WebLocalResourceResolution.Blocked("url_denied")
        val resourcePath = normalizePluginResourcePath(target.path.removePrefix(root.path))
            ?: return WebLocalResourceResolution.Blocked("path_denied")
        return registration.resolver.resolve(PluginResourceRequest(resourcePath, resourceMethod, rangeHeader))
            ?.let(WebLocalResourceResolution::Hit)
            ?: WebLocalResourceResolution.Miss
    }

    internal fun resourceUrlScope(
        registrationId: String,
        accountGeneration: Long,
        url: String,
    ): WebLocalResourceUrlScope {
        val registration = registrations.value[registrationId]
            ?: return WebLocalResourceUrlScope.Blocked("registration_unknown")
        if (registration.accountGeneration != accountGeneration) {
            return WebLocalResourceUrlScope.Blocked("account_generation_mismatch")
        }
        // The first check uses only the https scheme, so a URL under a root that then fails the
        // stricter request checks, such as one with a ".." segment, comes out Blocked rather than
        // Foreign.
        val targetUrl = WebUrl.parse(url)?.takeIf { it.origin.scheme == "https" }
            ?: return WebLocalResourceUrlScope.Blocked("url_denied")
        // URLs outside every registered root are not ours to judge.
        if (registration.roots.none { targetUrl.origin == it.url.origin && targetUrl.path.startsWith(it.path) }) {
            return WebLocalResourceUrlScope.Foreign
        }
        val target = url.toResourceRequestUrl()
            ?: return WebLocalResourceUrlScope.Blocked("url_denied")
        return WebLocalResourceUrlScope.Owned
            .takeIf { registration.roots.any { target.origin == it.url.origin && target.path.startsWith(it.path) } }
            ?: WebLocalResourceUrlScope.Foreign
    }

    // Root URLs come back in stored order, longest path first.
    internal fun assetRootUrls(registrationId: String, accountGeneration: Long): List<String>? =
        registrations.value[registrationId]
            ?.takeIf { it.accountGeneration == accountGeneration }
            ?.roots
            ?.map { it.url.value }

    public fun revoke(registrationId: String) {
        update { current -> current - registrationId }
    }

    // Removes every registration of that generation in one write, whatever its id.
    public fun revokeGeneration(accountGeneration: Long) {
        update { current -> current.filterValues { it.accountGeneration != accountGeneration } }
    }

    public fun revokeAll() {
        update { emptyMap() }
    }

    // Compare-and-set loop; skips the write when the transform changes nothing.
    private fun update(transform: (Map<String, Registration>) -> Map<String, Registration>) {
        while (true) {
            val current = registrations.value
            val next = transform(current)
            // When the transform leaves the map equal, nothing is written and the loop ends
            // without touching the flow.
            if (next == current || registrations.compareAndSet(current, next)) return
        }
    }

    private companion object {
        /**
         * Caps how many ids register draws before giving up with an error.
         */
        const val MaxRegistrationAttempts = 8
    }
}
