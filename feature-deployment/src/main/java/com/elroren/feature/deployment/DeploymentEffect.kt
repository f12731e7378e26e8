/*
 * Closed set of one-shot screen events; because the interface is sealed, an exhaustive `when` over
 * it must handle every case, and each case carries only the data its action needs.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentQrCode

/**
 * 部署页一次性副作用。
 *
 * 这些事件用于页面导航、剪贴板复制和外链打开等不适合放入 state 的动作。
 */
sealed interface DeploymentEffect {
    /**
     * A data object needs no fields yet still gets readable `toString` and equality.
     */
    data object NavigateBack : DeploymentEffect

    data class CopyText(
        val text: String,
        val successMessage: String,
    ) : DeploymentEffect

    data class ShowMessage(
        val message: String,
    ) : DeploymentEffect

    data class OpenUrl(
        val url: String,
    ) : DeploymentEffect

    data class OpenAgentPicker(
        val mode: DeploymentAgentPickerMode,
        val draft: DeploymentChatDraft? = null,
    ) : DeploymentEffect

    data class OpenChatDraft(
        val draft: DeploymentChatDraft,
    ) : DeploymentEffect

    data class SaveQrCode(
        val qrCode: DeploymentQrCode,
    ) : DeploymentEffect
}
