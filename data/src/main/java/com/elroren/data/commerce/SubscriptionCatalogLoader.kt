/*
 * Returns the config repository's commerce settings rather than a catalog, exposed as a
 * no-argument suspend function.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSettings

internal class SubscriptionCatalogLoader(
    private val cozeCommerceRepository: CozeCommerceConfigRepository
) : suspend () -> Result<CommerceSettings> {
    override suspend fun invoke(): Result<CommerceSettings> {
        return cozeCommerceRepository.getCommerceSettings()
    }
}
