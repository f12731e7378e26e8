package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentAgent

// Maps a list index to the key of the item at that index.
internal class DeploymentPageAgentPickerKeyLookup(
    private val key: (DeploymentAgent) -> Any,
    private val items: List<DeploymentAgent>
) : (Int) -> Any {
    /**
     * Index must lie in 0 until items.size, else List.get throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
