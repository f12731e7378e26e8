/*
 * Test tag strings for the deployment UI. Constants tag single elements, and the functions build
 * per-item tags from an id.
 */
package com.elroren.feature.deployment

object DeploymentTestTags {
    const val Loading = "deployment-loading"
    const val LoadingIndicator = "deployment-loading-indicator"
    const val Error = "deployment-error"
    const val Empty = "deployment-empty"
    const val Refresh = "deployment-refresh"
    const val RefreshIcon = "deployment-refresh-icon"
    const val Create = "deployment-create"
    const val CreateIcon = "deployment-create-icon"
    const val Grid = "deployment-grid"
    /**
     * This value is also exactly what card("item") returns, because card() prepends only
     * "deployment-card-".
     */
    const val CardPrefix = "deployment-card-item"
    const val StateIcon = "deployment-state-icon"
    const val StateAction = "deployment-state-action"
    const val StateActionIcon = "deployment-state-action-icon"
    const val QrCodePanel = "deployment-qr-code-panel"
    const val QrCodeImage = "deployment-qr-code-image"
    const val QrCodeSave = "deployment-qr-code-save"
    const val StartDeploymentIcon = "deployment-start-icon"
    const val StopIcon = "deployment-stop-icon"
    const val CopyLinkIcon = "deployment-copy-link-icon"
    const val ContinueIcon = "deployment-continue-icon"
    const val CreatePageIcon = "deployment-create-page-icon"
    const val PageAgentLoading = "deployment-page-agent-loading"
    const val PageAgentContinue = "deployment-page-agent-continue"

    /**
     * Each builder appends the raw id to a fixed prefix, so card("42") gives "deployment-card-42".
     * Ids are not escaped, so tags stay unique only while ids are unique.
     */
    fun card(id: String): String = "deployment-card-$id"
    fun preview(id: String): String = "deployment-preview-$id"
    fun placeholderIcon(id: String): String = "deployment-placeholder-icon-$id"
    fun more(id: String): String = "deployment-more-$id"
    fun pageAgent(id: String): String = "deployment-page-agent-$id"
}
