/*
 * Abstracts fetching the paywall catalog, wrapped in a Result, and invalidating it.
 */
package com.elroren.domain.commerce

/**
 * Paywall 目录仓库。
 */
interface PaywallCatalogRepository {
    suspend fun getCatalog(forceRefresh: Boolean = false): Result<PaywallCatalog>

    fun invalidateCatalog()
}
