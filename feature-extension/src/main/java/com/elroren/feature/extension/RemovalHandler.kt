/*
 * Adapts removal into the no-argument callback that the menu's onRequestRemove expects.
 * RemovalHandler holds one summary together with the device repository, coroutine scope, store and
 * shared state holders. Each call forwards all of them to requestRemoval. The cloud-phone check is
 * requested only for enterprise accounts, because checkCloudPhone takes isEnterpriseAccount. The
 * mutable holders are passed as holders, not as values, so requestRemoval receives the shared
 * state itself.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

import kotlinx.coroutines.CoroutineScope

private class RemovalHandler(
    private val item: ExtensionSummary,
    private val isEnterpriseAccount: Boolean,
    private val kind: ExtensionKind,
    private val deviceRepository: DeviceRepository,
    private val scope: CoroutineScope,
    private val store: AgentExtensionStore,
    private val hasCloudPhoneDevice: MutableState<Boolean?>,
    private val enterpriseCloudPhoneDeletionMessage: MutableState<String?>,
    private val currentFeedback: State<(Boolean, String) -> Unit>,
    private val cloudPhoneDeletionGuardInProgress: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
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
    }
}
