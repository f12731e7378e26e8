/*
 * Carries one registration id and account generation and forwards each call to the registry with
 * both. Holders can therefore resolve requests, scope URLs and list asset roots without passing
 * either value themselves.
 */
package com.elroren.web.resource

public class WebLocalResourceLease internal constructor(
    private val registry: WebLocalResourceRegistry,
    internal val registrationId: String,
    private val accountGeneration: Long,
) {
    internal fun resourceUrlScope(url: String): WebLocalResourceUrlScope =
        registry.resourceUrlScope(
            registrationId = registrationId,
            accountGeneration = accountGeneration,
            url = url,
        )

    public fun resolve(
        method: String,
        url: String,
        rangeHeader: String? = null,
    ): WebLocalResourceResolution = registry.resolve(
        registrationId = registrationId,
        accountGeneration = accountGeneration,
        method = method,
        url = url,
        rangeHeader = rangeHeader,
    )

    internal fun assetRootUrls(): List<String>? = registry.assetRootUrls(
        registrationId = registrationId,
        accountGeneration = accountGeneration,
    )

    /**
     * Keeps the id and generation out of logs and string output.
     */
    override fun toString(): String = "WebLocalResourceLease(opaque)"
}
