package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSettings

internal class SubscriptionDetailLoader(
    private val cozeCommerceRepository: CozeCommerceConfigRepository
) : suspend () -> Result<CommerceSettings> {
    /**
     * Forwards the repository's Result, success or failure, without any change.
     */
    override suspend fun invoke(): Result<CommerceSettings> {
        return cozeCommerceRepository.getCommerceSettings()
    }
}
