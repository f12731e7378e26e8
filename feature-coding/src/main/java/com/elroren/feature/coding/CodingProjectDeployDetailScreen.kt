package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.coding.CodingDeployProjectType
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.contract.ExternalWebPageConfig

@Composable
fun CodingProjectDeployDetailScreen(
    repository: CodingDeployRepository,
    projectId: String,
    deployId: String,
    onBack: () -> Unit,
    onOpenDeploy: (String) -> Unit,
    onOpenProjectPreview: () -> Unit,
    onOpenExternalPage: (ExternalWebPageConfig) -> Boolean,
    technicalReporter: CodingProjectTechnicalReporter = CodingProjectTechnicalReporter.none,
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.none,
) {
    val clipboard = LocalClipboardManager.current
    val coroutineScope = rememberCoroutineScope()
    // Read through updated state so the click handlers and the success LaunchedEffect always
    // report to the latest reporter without restarting the effect.
    val currentProductTrackingReporter by rememberUpdatedState(productTrackingReporter)
    // Keyed on projectId and deployId, so switching to another deploy resets this to null and
    // success events are never counted against a different deploy's record.
    var previousDeployRecord by remember(projectId, deployId) { mutableStateOf<CodingDeployRecord?>(null) }
    // Any change in repository, projectId, deployId or scope builds a fresh store. The old owner
    // is released by the DisposableEffect below.
    val storeOwner = remember(repository, projectId, deployId, coroutineScope) {
        FeatureStoreOwner(
            CodingProjectDeployDetailStore(
                coroutineScope = coroutineScope,
                projectId = projectId,
                deployId = deployId,
                actor = DefaultCodingProjectDeployDetailActor(repository),
            ),
        )
    }
    // Runs when storeOwner is replaced by a new key set as well as when the screen leaves
    // composition, so each store is disposed exactly once.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.onDisposed() }
    }
    val store = storeOwner.store
    val state by store.state.collectAsStateWithLifecycle()

    // Keyed on store, so a newly built store gets its own ScreenVisible dispatch and its own
    // effects collector. The dispatch comes first so loading starts before collection suspends
    // here.
    LaunchedEffect(store) {
        store.dispatch(CodingProjectDeployDetailIntent.ScreenVisible)
        store.effects.collect { effect ->
            when (effect) {
                is CodingProjectDeployDetailEffect.OpenDeploy -> onOpenDeploy(effect.projectId)
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val loadState = state.loadState
        // Null unless Loaded, so the title falls back to the generic "部署详情" while loading, failed
        // or blocked.
        val loadedRecord = (loadState as? CodingDeployDetailLoadState.Loaded)?.record
        SettingsScaffold(
            title = loadedRecord?.let { deployActionText(it) + "详情" } ?: "部署详情",
            onBack = onBack,
        ) {
            when (loadState) {
                CodingDeployDetailLoadState.Loading -> {
                    PageLoadingSkeleton(
                        layout = PageLoadingSkeletonLayout.Detail,
                        accessibilityLabel = "部署详情加载中",
                        testTag = "coding-deploy-detail-loading-skeleton",
                    )
                }
                is CodingDeployDetailLoadState.Failed -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            modifier = Modifier.padding(CozeTokens.Spacing.S6),
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S3),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = loadState.message,
                                style = CozeTokens.Typography.sm14,
                                color = SettingsMutedText,
                                textAlign = TextAlign.Center,
                            )
                            CozeButton(
                                onClick = {
                                    store.dispatch(CodingProjectDeployDetailIntent.RetryLoad)
                                },
                                content = { Text("重试") },
                                variant = ButtonVariant.Secondary,
                            )
                        }
                    }
                }
                is CodingDeployDetailLoadState.CollaboratorBlocked -> {
                    NoDeployPermission(
                        ownerName = loadState.access.ownerName,
                        sending = state.noticeSending,
                        sent = state.noticeSent,
                        onSendNotice = {
                            store.dispatch(CodingProjectDeployDetailIntent.SendDeployNotice)
                        },
                    )
                }
                is CodingDeployDetailLoadState.Loaded -> {
                    // onRedeploy records the click before opening the dialog, so the event is sent
                    // even if the user then dismisses it.
                    DeployDetailContent(
                        record = loadState.record,
                        onCancel = {
                            store.dispatch(CodingProjectDeployDetailIntent.OpenCancelDialog)
                        },
                        onCopyLog = { action -> technicalReporter.onAction(action, clipboard) },
                        onOpenExternalPage = onOpenExternalPage::invoke,
                        onRedeploy = {
                            currentProductTrackingReporter.safeReport(
                                codingWorkSpaceActionEvent(
                                    eventType = "click",
                                    button = "redeploy_button",
                                    projectId = projectId,
                                    projectType = loadState.record.projectType.codingDeployProjectType(),
                                    description = "重新部署",
                                ),
                            )
                            store.dispatch(CodingProjectDeployDetailIntent.OpenRedeployDialog)
                        },
                        onExperience = {
                            if (loadState.record.projectType == CodingDeployProjectType.Skill) {
                                // Only Skill projects send this extra tracking event. Every
                                // project type still opens the preview.
                                currentProductTrackingReporter.safeReport(
                                    codingSkillActionEvent(
                                        eventType = "click",
                                        button = "button",
                                        name = "立即体验",
                                        projectId = projectId,
                                        projectType = CodingProjectType.Skill,
                                    ),
                                )
                            }
                            onOpenProjectPreview()
                        },
                    )
                }
            }
        }
        CozeToastHost()
    }

    // Recomputed here because the dialogs and the success effect sit outside the Box scope where
    // the first copy was declared.
    val loadedRecord = (state.loadState as? CodingDeployDetailLoadState.Loaded)?.record
    // Restarts whenever the loaded record changes, including when it goes to null because the
    // state left Loaded.
    LaunchedEffect(loadedRecord) {
        val record = loadedRecord
        if (record != null) {
            // One success event per transition into a successful state since the last seen record.
            val successCount = codingDeploySuccessTransitions(
                previous = previousDeployRecord,
                current = record,
            )
            // A count of zero reports nothing. Two transitions since the last seen record report
            // two events.
            repeat(successCount) {
                currentProductTrackingReporter.safeReport(
                    codingWorkSpaceActionEvent(
                        eventType = "deploy_success",
                        button = "deploy_status_card",
                        projectId = projectId,
                        projectType = record.projectType.codingDeployProjectType(),
                        description = "部署成功",
                        deployId = record.id,
                    ),
                )
            }
        }
        // Stored after reporting so the next comparison starts from this record. When the state is
        // not Loaded this stores null, so the next loaded record is compared against null.
        previousDeployRecord = record
    }

    // The dialog needs a loaded record. If the state leaves Loaded, the dialog disappears even
    // while cancelDialogOpen is still set.
    if (state.cancelDialogOpen && loadedRecord != null) {
        CozeAlertDialog(
            onDismissRequest = { store.dispatch(CodingProjectDeployDetailIntent.DismissCancelDialog) },
            confirmButton = {
                TextButton(
                    onClick = { store.dispatch(CodingProjectDeployDetailIntent.ConfirmCancelDeploy) },
                ) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { store.dispatch(CodingProjectDeployDetailIntent.DismissCancelDialog) },
                ) {
                    Text("取消")
                }
            },
            title = { Text("取消部署") },
            text = { Text("确定要取消本次部署吗？") },
        )
    }

    // Same rule as the cancel dialog: hidden without a loaded record, which also keeps
    // loadedRecord.version non-null below.
    if (state.redeployDialogOpen && loadedRecord != null) {
        CozeAlertDialog(
            onDismissRequest = { store.dispatch(CodingProjectDeployDetailIntent.DismissRedeployDialog) },
            confirmButton = {
                TextButton(
                    onClick = { store.dispatch(CodingProjectDeployDetailIntent.ConfirmRedeploy) },
                ) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { store.dispatch(CodingProjectDeployDetailIntent.DismissRedeployDialog) },
                ) {
                    Text("取消")
                }
            },
            title = { Text("重新部署") },
            text = { Text("将基于当前版本 " + loadedRecord.version + " 重新发起部署。") },
        )
    }
}
