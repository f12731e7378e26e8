package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentAgent

// Default content type for list items: none.
internal object DeploymentPageAgentPickerNoKey : (DeploymentAgent) -> Any? {
    /**
     * Null gives every row the same content type, so all rows share one type.
     */
    override fun invoke(item: DeploymentAgent): Any? = null
}
