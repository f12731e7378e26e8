/*
 * A no-argument suspend function that loads the subscription catalog from CommerceModule, passing
 * true.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.SubscriptionCatalog

internal class RefreshSubscriptionSnapshotLoader : suspend () -> Result<SubscriptionCatalog> {
    override suspend fun invoke(): Result<SubscriptionCatalog> {
        return CommerceModule.getSubscriptionCatalog(true)
    }
}
