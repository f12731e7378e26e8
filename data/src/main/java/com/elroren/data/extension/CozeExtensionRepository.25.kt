package com.elroren.data.extension

import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope

class CozeExtensionRepository(
) : ExtensionRepository {
    /**
     * Data class equality compares all five fields, including label, and productId may be null.
     */
    data class PluginExtensionSource(
        val productId: String?,
        val scope: ExtensionScope,
        val provider: String,
        val label: String,
        val marketplaceStatus: ExtensionMarketplaceStatus,
    )

}
