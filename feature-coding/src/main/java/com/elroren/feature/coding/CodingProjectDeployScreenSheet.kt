/*
 * Draws the body of the deploy bottom sheet as a composable lambda over a ColumnScope. It reads
 * one shared CodingDeployCreationState and many caller-owned MutableState flags and drafts. Values
 * derived from the current page and creation state flow into DeployFormCard. The card's callbacks
 * do one of four things: flip sheet or dialog flags, seed draft states before opening another
 * sheet, replace the creation state, or launch load on the given scope to refetch. The submit
 * button passes the same shared states to createDeploy, so this class only reads and writes state
 * that the caller owns.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the deploy bottom sheet: title, scrollable deploy form and submit button. */
internal class CodingProjectDeployScreenSheet(
    private val page: CodingDeployPage?,
    private val creationState: MutableState<CodingDeployCreationState>,
    private val deployText: CodingDeployTextConfig,
    private val deploySheetOpen: MutableState<Boolean>,
    private val deployAccess: MutableState<CodingDeployAccess?>,
    private val actionRunning: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val projectId: String,
    private val repository: CodingDeployRepository,
    private val onOpenDeployDetail: (String) -> Unit,
    private val versionDraftCommitHash: MutableState<String?>,
    private val versionSheetOpen: MutableState<Boolean>,
    private val miniProgramConfigDialogOpen: MutableState<Boolean>,
    private val onOpenMiniProgramAuthorization: (String, () -> Unit) -> Unit,
    private val entryCommitHash: String?,
    private val historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    private val entryDeployHandled: MutableState<Boolean>,
    private val onEntryDeploySheetOpened: () -> Unit,
    private val cloudDeviceSheetOpen: MutableState<Boolean>,
    private val onModifyCloudDevice: (String) -> Unit,
    private val resourceDraft: MutableState<CodingDeployResourceConfig?>,
    private val resourceInstanceDraft: MutableState<String?>,
    private val resourceConcurrencyDraft: MutableState<String?>,
    private val resourceSheetOpen: MutableState<Boolean>,
    private val historyRequestGeneration: MutableState<Int>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scopeCompose: ColumnScope) {
        // Resolved from the page's version list by exact commit-hash match, so it is null when
        // page is null or when no version's commitHash equals the selected hash.
        val selectedVersion = page?.versions?.firstOrNull {
            it.commitHash == creationState.value.selectedCommitHash
        }
        // The outer column is capped at 620dp. The inner column below uses weight(1f, fill =
        // false), so it takes only the height left after the title and button, and no more than
        // its content. The form therefore scrolls while the title and submit button stay in view.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 620.dp)
                .padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = CozeTokens.Spacing.s3,
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            // Closing only sets the shared flag to false; the caller decides how the sheet reacts.
            DeploySheetTitle(title = deployText.panelTitle) { deploySheetOpen.value = false }
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState()),
            ) {
                // Each value below is a snapshot taken during this recomposition. Callbacks that
                // need fresh data read creationState.value again when they run instead of reusing
                // these locals.
                val creation = creationState.value
                val selectedConnectors = creation.selectedConnectorIds
                val deployMethod = creation.deployMethod
                // Null when page is null or when no cloud device id equals selectedComputerId.
                val selectedCloudDevice = page?.cloudDevices?.firstOrNull {
                    it.id == creationState.value.selectedComputerId
                }
                // The fallback order is the user's override in the creation state, then the page's
                // deployConfig, then DefaultDeployResourceConfig. For example, with no override
                // and a loaded page, the page's deployConfig is shown.
                val effectiveResourceConfig = creation.resourceConfig
                    ?: page?.deployConfig
                    ?: DefaultDeployResourceConfig
                val errorMessage = creation.errorMessage

                // onOpenResourceSheet repeats the same three-step fallback at click time. It then
                // seeds resourceDraft with the result and seeds the instance and concurrency
                // drafts with its maxInstance and maxConcurrency as strings, before opening the
                // resource sheet. onModifyResources closes this sheet before handing the device id
                // to the caller.
                DeployFormCard(
                    page = page,
                    selectedVersion = selectedVersion,
                    selectedConnectors = selectedConnectors,
                    deployMethod = deployMethod,
                    selectedCloudDevice = selectedCloudDevice,
                    effectiveResourceConfig = effectiveResourceConfig,
                    errorMessage = errorMessage,
                    version = deployText.versionLabel,
                    onSelectVersion = {
                            if (!page?.versions.isNullOrEmpty()) {
                                // The draft starts from the current selection, then the page's
                                // latestCommitHash, then the first listed version. For example,
                                // with no selection and a latestCommitHash of "abc", the version
                                // sheet opens on "abc". The isNullOrEmpty guard above ensures the
                                // list has at least one entry for the last fallback.
                                val currentCommitHash = creationState.value.selectedCommitHash
                                    ?: page?.latestCommitHash
                                    ?: page?.versions?.firstOrNull()?.commitHash
                                // The draft is written before the sheet flag is set, so the
                                // version sheet sees the intended starting hash when it opens.
                                versionDraftCommitHash.value = currentCommitHash
                                versionSheetOpen.value = true
                            }
                        },
                    onToggleConnector = {
                            creationState.value = creationState.value.toggleConnector(it)
                        },
                    onShowMiniProgramConfig = { miniProgramConfigDialogOpen.value = true },
                    onOpenAuthorization = { url ->
                            onOpenMiniProgramAuthorization(url) {
                                // This lambda is the second argument to
                                // onOpenMiniProgramAuthorization. It reloads deploy data only when
                                // that callback invokes it, for example after authorization
                                // returns.
                                scope.launch {
                                    // The arguments here match the reload in onRefreshAccess. Keep
                                    // the two calls in step when changing what load needs.
                                    load(
                                        coroutineScope = scope,
                                        creationState = creationState,
                                        historyPagingState = historyPagingState,
                                        repository = repository,
                                        projectId = projectId,
                                        deploySheetOpen = deploySheetOpen,
                                        entryCommitHash = entryCommitHash,
                                        entryDeployHandled = entryDeployHandled,
                                        onEntryDeploySheetOpened = onEntryDeploySheetOpened,
                                        deployAccess = deployAccess,
                                        historyRequestGeneration = historyRequestGeneration,
                                    )
                                }
                            }
                        },
                    onSelectMethod = {
                            creationState.value = creationState.value.selectDeployMethod(it)
                        },
                    onOpenCloudDevices = { cloudDeviceSheetOpen.value = true },
                    onModifyResources = { deviceId ->
                            deploySheetOpen.value = false
                            onModifyCloudDevice(deviceId)
                        },
                    onOpenResourceSheet = {
                            val config = creationState.value.resourceConfig
                                ?: page?.deployConfig
                                ?: DefaultDeployResourceConfig
                            resourceDraft.value = config
                            resourceInstanceDraft.value = config.maxInstance.toString()
                            resourceConcurrencyDraft.value = config.maxConcurrency.toString()
                            resourceSheetOpen.value = true
                        },
                    onRefreshAccess = {
                            scope.launch {
                                // A manual access refresh runs the same full load as the
                                // post-authorization path. It is launched on the caller's scope,
                                // not a composition-bound one.
                                load(
                                    coroutineScope = scope,
                                    creationState = creationState,
                                    historyPagingState = historyPagingState,
                                    repository = repository,
                                    projectId = projectId,
                                    deploySheetOpen = deploySheetOpen,
                                    entryCommitHash = entryCommitHash,
                                    entryDeployHandled = entryDeployHandled,
                                    onEntryDeploySheetOpened = onEntryDeploySheetOpened,
                                    deployAccess = deployAccess,
                                    historyRequestGeneration = historyRequestGeneration,
                                )
                            }
                        },
                )
            }
            // This is read again here because the earlier creation local is scoped inside the
            // inner column's lambda.
            val creation = creationState.value
            // The button's enabled and spinner states come from the creation state's canSubmit and
            // submitting. The separate actionRunning MutableState is passed only to createDeploy.
            DeploySheetButton(
                canSubmit = creation.canSubmit,
                actionRunning = creation.submitting,
                title = deployText.panelAction,
                onClick = {
                    createDeploy(
                        scope = scope,
                        creationState = creationState,
                        actionRunning = actionRunning,
                        deployAccess = deployAccess,
                        projectId = projectId,
                        repository = repository,
                        onOpenDeployDetail = onOpenDeployDetail,
                        deploySheetOpen = deploySheetOpen,
                    )
                },
            )
            // This adds bottom room below the button, on top of the s4 gap that spacedBy already
            // inserts between the children.
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}
