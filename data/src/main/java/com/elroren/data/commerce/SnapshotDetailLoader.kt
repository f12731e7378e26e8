/*
 * Exposes the config repository's commerce settings fetch as a no-argument suspend function and
 * returns its Result unchanged.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSettings

internal class SnapshotDetailLoader(
    private val cozeCommerceRepository: CozeCommerceConfigRepository
) : suspend () -> Result<CommerceSettings> {
    override suspend fun invoke(): Result<CommerceSettings> {
        return cozeCommerceRepository.getCommerceSettings()
    }
}
