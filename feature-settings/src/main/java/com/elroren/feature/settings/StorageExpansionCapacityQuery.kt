/*
 * Asks the commerce repository for the storage expansion capacity and returns its Result, in
 * megabytes, unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository

internal class StorageExpansionCapacityQuery(
    private val commerceRepository: CommerceRepository,
) {
    suspend operator fun invoke(): Result<Double> {
        return commerceRepository.getStorageExpansionCapacityMb()
    }
}
