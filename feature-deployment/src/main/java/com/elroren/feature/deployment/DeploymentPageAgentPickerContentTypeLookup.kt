package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentAgent

// Maps a list index to the content type of the item at that index.
internal class DeploymentPageAgentPickerContentTypeLookup(
    private val contentType: (DeploymentAgent) -> Any?,
    private val items: List<DeploymentAgent>
) : (Int) -> Any? {
    /**
     * Same index range rule as the key lookup; a null content type passes through unchanged.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
