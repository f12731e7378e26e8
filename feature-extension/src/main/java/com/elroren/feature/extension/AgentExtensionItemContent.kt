/*
 * Renders one row of the agent's bound-extension list for a lazy-list index. It looks up the
 * summary and decides whether removal should look disabled. It then wires the row's enable toggle,
 * upgrade and remove actions to the store. Removal goes through requestRemoval with mutable states
 * shared by all rows, so the cloud-phone flag, the deletion message and the in-progress guard stay
 * the same across rows.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary
import kotlinx.coroutines.CoroutineScope

/**
 * items must be the list the lazy list was sized from, because the index is used directly against
 * it.
 */
private class AgentExtensionItemContent(
    private val items: List<ExtensionSummary>,
    private val kind: ExtensionKind,
    private val icons: ExtensionStoreIcons,
    private val isEnterpriseAccount: Boolean,
    private val renderExtensionImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val store: AgentExtensionStore,
    private val enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
    private val hasCloudPhoneDevice: MutableState<Boolean?>,
    private val deviceRepository: DeviceRepository,
    private val currentFeedback: State<(Boolean, String) -> Unit>,
    private val cloudPhoneDeletionGuardInProgress: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val state: State<AgentExtensionState>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(receiver: LazyItemScope, index: Int) {
        // An index outside items makes the standard list lookup throw.
        val item = items[index]
        // Enterprise accounts with a cloud phone also delete its plugin when the extension is removed.
        val deleteCloudPhoneOnRemove = isEnterpriseAccount &&
            hasCloudPhoneDevice.value == true &&
            shouldDeleteCloudPhonePluginOnAgentRemoval(kind, item)
        // Removal looks disabled only when hasCloudPhoneDevice is explicitly true. For example, an
        // enterprise account with the flag still null keeps removal enabled. Upgrade dispatches
        // only for a plugin with updateAvailable set, and any other tap does nothing.
        // checkCloudPhone follows isEnterpriseAccount alone, whatever the current flag says.
        // mutationKey is read from state on each composition, so the row follows the latest
        // mutation.
        AgentBoundExtensionRow(
            kind = kind,
            summary = item,
            icons = icons,
            mutationKey = state.value.mutationKey,
            removalVisuallyDisabled = deleteCloudPhoneOnRemove,
            renderExtensionImage = renderExtensionImage,
            onEnabledChange = { enabled -> store.dispatch(AgentExtensionIntent.SetEnabled(item, enabled)) },
            onUpgrade = {
                if (kind == ExtensionKind.Plugin && item.updateAvailable) store.dispatch(AgentExtensionIntent.Upgrade(item))
            },
            onRequestRemove = {
                requestRemoval(
                    checkCloudPhone = isEnterpriseAccount,
                    kind = kind,
                    repository = deviceRepository,
                    scope = scope,
                    store = store,
                    hasCloudPhoneDevice = hasCloudPhoneDevice,
                    enterpriseCloudPhoneDeletionMessage = enterpriseCloudPhoneDeletionMessage,
                    currentFeedback = currentFeedback,
                    cloudPhoneDeletionGuardInProgress = cloudPhoneDeletionGuardInProgress,
                    summary = item,
                )
            },
        )
    }
}
