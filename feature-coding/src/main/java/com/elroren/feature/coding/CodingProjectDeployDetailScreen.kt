/*
 * Renders the detail page for one deploy of one project and reports tracking events as the deploy
 * progresses. The screen builds a store from the repository, project id and deploy id, and sends
 * it ScreenVisible. It then collects the store's effects to navigate or show toasts, and draws
 * whichever load state the store exposes. A loaded record becomes one status card per channel,
 * with step progress, a result that depends on the project type, and cancel or redeploy actions.
 * Those actions open confirmation dialogs, and the flags that show the dialogs live in the store
 * state. Extension helpers lower down map the project type, channel target and status to labels,
 * icons and titles.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployStage
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.ui.icons.CozeIcons
import com.elroren.domain.coding.CodingDeployRecordChannel
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import com.elroren.ui.components.qrcode.CozeQrCode
import androidx.compose.foundation.layout.widthIn
import com.elroren.ui.components.button.ButtonSize
import androidx.compose.foundation.Image
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.components.toast.CozeToastManager
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.coding.CodingDeployTarget

/**
 * Wires store, navigation and tracking together. Clicks only dispatch intents or call the
 * navigation lambdas. Loading, cancelling and redeploying are driven by the store's state and
 * effects, so the UI holds no deploy logic beyond choosing what to draw.
 */
@Composable
fun CodingProjectDeployDetailScreen(
    repository: CodingDeployRepository,
    projectId: String,
    deployId: String,
    onBack: () -> Unit,
    onOpenDeploy: (String) -> Unit,
    onOpenProjectPreview: () -> Unit,
    onOpenExternalPage: (ExternalWebPageConfig) -> Boolean,
    technicalReporter: CodingProjectTechnicalReporter = CodingProjectTechnicalReporter.None,
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
) {
    // Read from the composition so the copy action below writes to the same clipboard the screen
    // runs against.
    val clipboard = LocalClipboardManager.current
    val coroutineScope = rememberCoroutineScope()
    // Lambdas built for the loaded content and the success effect can outlive one composition.
    // Reading through this delegate makes them report to the newest reporter without restarting
    // the effect.
    val currentProductTrackingReporter by rememberUpdatedState(productTrackingReporter)
    // Keyed on both ids, so opening another deploy resets the baseline to null. The success
    // counter then compares the first loaded record against nothing rather than against another
    // deploy's record.
    var previousDeployRecord by remember(projectId, deployId) { mutableStateOf<CodingDeployRecord?>(null) }
    // A new store is built only when one of these keys changes. The scope from
    // rememberCoroutineScope stays the same while this composable is in composition, so
    // recomposition alone never recreates the store.
    val storeOwner = remember(repository, projectId, deployId, coroutineScope) {
        FeatureStoreOwner(
            CodingProjectDeployDetailStore(
                scope = coroutineScope,
                projectId = projectId,
                deployId = deployId,
                actor = DefaultCodingProjectDeployDetailActor(repository),
            ),
        )
    }
    // onDispose runs with the owner captured here, so a replaced store is released before the new
    // one is used, and the last one is released when the screen leaves composition.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.dispose() }
    }
    val store = storeOwner.store
    // Collection pauses while the lifecycle is below STARTED, so state emitted in the background
    // only shows up when the screen is visible again.
    val state by store.state.collectAsStateWithLifecycle()

    // Keyed on the store, so a new store gets its own ScreenVisible and effect collection. The
    // visibility intent is sent before collect, because collect suspends for as long as the effect
    // is active.
    LaunchedEffect(store) {
        store.dispatch(CodingProjectDeployDetailIntent.ScreenVisible)
        store.effects.collect { effect ->
            when (effect) {
                is CodingProjectDeployDetailEffect.OpenDeploy -> onOpenDeploy(effect.deployId)
                is CodingProjectDeployDetailEffect.Message -> when (effect.kind) {
                    // Each message kind maps to exactly one toast style. A new kind would have to
                    // be added to this when block.
                    CodingProjectDeployDetailMessageKind.Success -> CozeToastManager.showSuccess(effect.text)
                    CodingProjectDeployDetailMessageKind.Error -> CozeToastManager.showError(effect.text)
                    CodingProjectDeployDetailMessageKind.Text -> CozeToastManager.showText(effect.text)
                }
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val loadState = state.loadState
        val loadedRecord = (loadState as? CodingDeployDetailLoadState.Loaded)?.record
        // The title follows the record's action word, so a Skill record shows the packaging
        // wording and other types show the deploy wording. Until a record is loaded, a fixed
        // generic title is used.
        SettingsScaffold(
            title = loadedRecord?.let { it.deployActionText() + "详情" } ?: "部署详情",
            onBack = onBack,
        ) {
            when (loadState) {
                CodingDeployDetailLoadState.Loading -> {
                    PageLoadingSkeleton(
                        layout = PageLoadingSkeletonLayout.Detail,
                        description = "部署详情加载中",
                        testTag = "coding-deploy-detail-loading-skeleton",
                    )
                }
                is CodingDeployDetailLoadState.Failed -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            modifier = Modifier.padding(CozeTokens.Spacing.s6),
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = loadState.message,
                                style = CozeTokens.Typography.sm14,
                                color = SettingsMutedText,
                                textAlign = TextAlign.Center,
                            )
                            // Retry only dispatches an intent. The store decides whether to go
                            // back to Loading, and this branch disappears once loadState changes.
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
                    // A blocked collaborator sees the owner's name and a notify button. Both flags
                    // come from the store, so the button's state survives recomposition.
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
                    // Callbacks are rebuilt on each recomposition of this branch. They read
                    // loadState.record from the captured Loaded instance, so tracking uses the
                    // record shown at the time of the click.
                    DeployDetailContent(
                        record = loadState.record,
                        onCancel = {
                            store.dispatch(CodingProjectDeployDetailIntent.OpenCancelDialog)
                        },
                        onCopyLog = CopyDeployDetailAction(technicalReporter, clipboard),
                        onOpenExternalPage = onOpenExternalPage::invoke,
                        onRedeploy = {
                            currentProductTrackingReporter.safeReport(
                                codingWorkSpaceActionEvent(
                                    action = "click",
                                    component = "redeploy_button",
                                    projectId = projectId,
                                    projectType = codingDeployProjectType(loadState.record.projectType),
                                    componentTitle = "重新部署",
                                ),
                            )
                            store.dispatch(CodingProjectDeployDetailIntent.OpenRedeployDialog)
                        },
                        onExperience = {
                            if (loadState.record.projectType == CodingDeployProjectType.Skill) {
                                currentProductTrackingReporter.safeReport(
                                    codingSkillActionEvent(
                                        action = "click",
                                        component = "button",
                                        componentTitle = "立即体验",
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
        // Placed last in the Box so toasts are drawn above the scaffold and its content.
        CozeToastHost()
    }

    // Recomputed outside the Box because the value inside is scoped to the Box content lambda. The
    // dialogs and the success effect below both need it.
    val loadedRecord = (state.loadState as? CodingDeployDetailLoadState.Loaded)?.record
    // Restarts whenever the loaded record changes or stops being loaded. When loadState leaves
    // Loaded, for example during a retry, record is null, nothing is reported, and the baseline is
    // cleared. The next loaded record is then compared against null.
    LaunchedEffect(loadedRecord) {
        val record = loadedRecord
        if (record != null) {
            // One success event per transition into a successful state since the last seen record.
            val successCount = codingDeploySuccessTransitions(
                previous = previousDeployRecord,
                current = record,
            )
            // repeat with a count of zero or below runs no iterations, so a record with no new
            // success transitions reports nothing.
            repeat(successCount) {
                currentProductTrackingReporter.safeReport(
                    codingWorkSpaceActionEvent(
                        action = "deploy_success",
                        component = "deploy_status_card",
                        projectId = projectId,
                        projectType = codingDeployProjectType(record.projectType),
                        componentTitle = "部署成功",
                        deployId = record.id,
                    ),
                )
            }
        }
        // Updated after reporting so the next change is compared with this record. This keeps the
        // same success from being reported twice.
        previousDeployRecord = record
    }

    // Both dialogs also need a loaded record. If the record disappears while a flag is still set,
    // the dialog is hidden but the store flag is left as it is.
    if (state.cancelDialogOpen && loadedRecord != null) {
        // Tapping outside and the dismiss button send the same intent. Only the confirm button
        // sends ConfirmCancelDeploy.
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

// One deploying step: connector lines on both sides of a status circle holding a check
// or a spinner, with the step label below.
@Composable
internal fun DeployingStep(
    step: CodingDeployStage,
    showStartLine: Boolean,
    showEndLine: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 18dp box stacks the connector row and the circle at the same centre. The 14dp spacer
        // matches the circle's size, so the two lines end at the circle's edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(18.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each connector takes half of the leftover width. A hidden connector is painted
                // transparent instead of being removed, so the circle stays centred on the first
                // and last steps.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(if (showStartLine) SettingsPrimaryText else Color.Transparent),
                )
                Spacer(modifier = Modifier.width(14.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(if (showEndLine) SettingsPrimaryText else Color.Transparent),
                )
            }
            // Only Pending draws an outlined, unfilled circle. Every other status, failures
            // included, gets a filled circle.
            Surface(
                modifier = Modifier.size(14.dp),
                shape = CircleShape,
                color = if (step.status == CodingDeployStatus.Pending) {
                    SettingsCardBackground
                } else {
                    SettingsPrimaryText
                },
                border = if (step.status == CodingDeployStatus.Pending) {
                    BorderStroke(1.dp, SettingsBorderColor)
                } else {
                    null
                },
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Succeeded shows a check and Running shows a spinner turning once every 3000
                    // ms. Any other non-Pending status, such as a failure, leaves the filled
                    // circle empty.
                    when (step.status) {
                        CodingDeployStatus.Succeeded -> Icon(
                            CozeIcons.check,
                            null,
                            Modifier.size(10.dp),
                            SettingsCardBackground,
                        )
                        CodingDeployStatus.Running -> RotatingLoaderIcon(
                            CozeIcons.loader,
                            SettingsCardBackground,
                            3000,
                            Modifier.size(10.dp),
                        )
                        else -> {}
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        // Labels are highlighted only for finished steps. Running and failed steps use the muted
        // colour, the same as pending ones.
        Text(
            text = step.labelText(),
            color = if (step.status == CodingDeployStatus.Succeeded) {
                SettingsPrimaryText
            } else {
                SettingsMutedText
            },
            maxLines = 1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Draws nothing unless the caller asks for a header and a channel exists. Only multi-channel cards
 * pass true, so a single card has no channel row.
 */
@Composable
private fun DeployDetailChannelHeader(
    record: CodingDeployRecord,
    channel: CodingDeployRecordChannel?,
    showChannel: Boolean,
) {
    if (!showChannel || channel == null) return
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = deployDetailChannelIcon(record.projectType, channel),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = SettingsPrimaryText,
        )
        Text(
            text = channel.detailChannelName(record.projectType),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * What to show comes from the channel's mini program presentation. The QR image appears only when
 * its URL is non-null, and the platform button appears only when the presentation allows it.
 */
@Composable
private fun DeployMiniProgramResult(
    channel: CodingDeployRecordChannel,
    onOpenMiniProgramPlatform: (String) -> Unit,
) {
    val presentation = channel.miniProgramPresentation()
    Column(
        modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        presentation.qrImageUrl?.let { DeployMiniProgramQrCode(it) }
        Text(
            text = presentation.title,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
        )
        Text(
            text = presentation.description,
            color = SettingsMutedText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
        if (presentation.showPlatformEntry) {
            CozeButton(
                variant = ButtonVariant.Secondary,
                onClick = { onOpenMiniProgramPlatform(presentation.platformUrl) },
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    Text(text = "${presentation.platformName}平台")
                    Icon(
                        imageVector = CozeIcons.externalLink,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
        }
    }
}

/**
 * An empty list returns before anything is drawn, including the success texts below. An App
 * success with no artifacts therefore shows only the channel header, if there is one.
 */
@Composable
private fun DeployMobileSuccessContent(qrcodes: List<CodingDeployQrCodeModel>) {
    if (qrcodes.isEmpty()) return
    // The row scrolls sideways when the QR codes are wider than the screen. When they fit,
    // spacedBy with CenterHorizontally keeps them centred.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(bottom = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        qrcodes.forEach { qrcode ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Surface(
                    modifier = Modifier.size(codingDeployQrCodeSize),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    color = SettingsSubtleBackground,
                ) {
                    // The QR component's own padding is zeroed and a 3dp padding is applied
                    // outside it instead, so the code fills the rounded tile almost to its edge.
                    CozeQrCode(
                        content = qrcode.content,
                        contentDescription = "${qrcode.label} 下载二维码",
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(3.dp),
                        padding = 0.dp,
                    )
                }
                Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
                Text(
                    qrcode.label,
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
    // These texts are placed in the caller's Column after the QR row, because this composable has
    // no layout of its own around them.
    Text(
        "部署成功",
        color = SettingsPrimaryText,
        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
        textAlign = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
    Text(
        "扫描上方二维码，下载 APK 包体验",
        color = SettingsMutedText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
    )
}

/*
 * Deploy status card content: the channel header, the result for each project type
 * and the action buttons for each deploy status.
 */
@Composable
private fun DeployStatusCardContent(
  record: CodingDeployRecord,
  channel: CodingDeployRecordChannel?,
  channelPresentation: CodingDeployChannelPresentation,
  showChannelHeader: Boolean,
  modifier: Modifier = Modifier,
  onCancel: () -> Unit,
  onWebOpen: (String) -> Unit,
  onCopyLink: (String) -> Unit,
  onRetry: () -> Unit,
  onSecondary: () -> Unit,
) {
  // A missing channel gives a null status. That selects the fallback tag branch below and a
  // generic status icon.
  val status = channel?.status
  // An App deploy that succeeded skips the status icon, title and subtitle. It shows only the
  // optional header and the downloadable QR codes.
  if (record.projectType == CodingDeployProjectType.App && status == CodingDeployStatus.Succeeded) {
    Column(
      modifier = modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      DeployDetailChannelHeader(record, channel, showChannelHeader)
      DeployMobileSuccessContent(record.mobileArtifactQrCodes())
    }
    return
  }

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    DeployDetailChannelHeader(record, channel, showChannelHeader)
    DeployDetailStatusIcon(status)
    Spacer(Modifier.height(CozeTokens.Spacing.s4))
    Text(
      record.deployDetailTitle(channelPresentation, status),
      color = SettingsPrimaryText,
      textAlign = TextAlign.Center,
      style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
    )

    // Pending and Running offer cancel and Succeeded shows a result per type. Null shows a status
    // tag, and any other status is treated as a failure with a retry button.
    when (status) {
      CodingDeployStatus.Pending, CodingDeployStatus.Running -> {
        Text(
          "任务在后台运行，可离开此页面，完成后将通知你",
          modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
          color = SettingsMutedText,
          textAlign = TextAlign.Center,
          style = CozeTokens.Typography.sm14,
        )
        // Skill deploys show no step row, only a fixed gap. Other types show their channel's
        // stages when a channel exists.
        if (record.projectType == CodingDeployProjectType.Skill) {
          Spacer(Modifier.height(CozeTokens.Spacing.s8))
        } else if (channel != null) {
          DeployingSteps(channel.stages)
        }
        // Cancel only calls onCancel, which opens the confirmation dialog on the screen. It does
        // not cancel anything itself.
        CozeButton(
          modifier = Modifier.widthIn(min = 128.dp),
          onClick = onCancel,
          variant = ButtonVariant.Secondary,
          size = ButtonSize.Large,
        ) {
          Text("取消${record.deployActionText()}")
        }
      }

      CodingDeployStatus.Succeeded -> {
        Text(
          record.deployDetailSuccessSubtitle(),
          modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
          color = SettingsMutedText,
          textAlign = TextAlign.Center,
          style = CozeTokens.Typography.sm14,
        )
        // The App branch is never reached here, because App plus Succeeded returned early above.
        when (record.projectType) {
          CodingDeployProjectType.App -> {}

          CodingDeployProjectType.WechatMiniProgram -> {
            if (channel != null) {
              DeployMiniProgramResult(channel, onWebOpen)
            }
          }

          // The web types share one result: the record's primary domain with open and copy
          // buttons. DeployWebResult draws nothing when the domain is blank.
          CodingDeployProjectType.WebApp, CodingDeployProjectType.GeneralWeb, CodingDeployProjectType.General -> {
            DeployWebResult(record.primaryDomain(), onWebOpen, onCopyLink)
          }

          // In the status card onSecondary is bound to the project preview callback, so this
          // button leads to the same place as the screen's experience action.
          CodingDeployProjectType.Skill -> {
            Spacer(Modifier.height(CozeTokens.Spacing.s6))
            CozeButton(
              onClick = onSecondary,
              variant = ButtonVariant.Secondary,
              size = ButtonSize.Large,
            ) {
              Text("查看")
            }
          }

          else -> {}
        }
      }

      // Reached when the card has no channel. The text and flags come from the fallback
      // presentation built in DeployStatusCard.
      null -> {
        Spacer(Modifier.height(CozeTokens.Spacing.s6))
        DeployStatusTag(
          channelPresentation.text,
          channelPresentation.positive,
          channelPresentation.warning,
          channelPresentation.danger,
        )
      }

      else -> {
        // Any status other than Pending, Running, Succeeded or null lands here. onRetry is bound
        // to the redeploy callback, so this button tracks the click and opens the redeploy dialog
        // rather than retrying directly.
        Text(
          "${channelPresentation.text}，你可以重新${record.deployActionText()}",
          modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
          color = SettingsMutedText,
          textAlign = TextAlign.Center,
          style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s6))
        CozeButton(
          onClick = onRetry,
          size = ButtonSize.Large,
        ) {
          Text("重新${record.deployActionText()}")
        }
      }
    }
  }
}

/**
 * Pending and Running show a loader turning once per second. Succeeded shows a check, and every
 * other status, null included, shows an alert icon.
 */
@Composable
private fun DeployDetailStatusIcon(status: CodingDeployStatus?) {
    Surface(
        modifier = Modifier.size(40.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsSubtleBackground,
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (status == CodingDeployStatus.Pending || status == CodingDeployStatus.Running) {
                RotatingLoaderIcon(
                    CozeIcons.loader2,
                    SettingsPrimaryText,
                    1000,
                    Modifier.size(20.dp),
                )
            } else {
                val icon = if (status == CodingDeployStatus.Succeeded) CozeIcons.check else CozeIcons.circleAlert
                Icon(icon, null, Modifier.size(20.dp), SettingsPrimaryText)
            }
        }
    }
}

/**
 * The painter can be null while the image is unavailable. In that case a skeleton fills the 144dp
 * frame so the layout does not jump when the image arrives.
 */
@Composable
private fun DeployMiniProgramQrCode(s: String) {
    val image = rememberCozeImagePainter(s)
    Surface(
        modifier = Modifier.size(144.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
        border = BorderStroke(1.dp, SettingsBorderColor),
    ) {
        if (image != null) {
            Image(
                painter = image,
                contentDescription = "\u5c0f\u7a0b\u5e8f\u4f53\u9a8c\u4e8c\u7ef4\u7801",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        } else {
            SkeletonBox(Modifier.fillMaxSize())
        }
    }
}

/**
 * Loaded deploy detail: one status card for a record with at most one channel; several channels
 * each get a framed card headed by the channel.
 */
@Composable
private fun DeployDetailContent(
    record: CodingDeployRecord,
    onCancel: () -> Unit,
    onCopyLog: (String) -> Unit,
    onOpenExternalPage: (ExternalWebPageConfig) -> Boolean,
    onRedeploy: () -> Unit,
    onExperience: () -> Unit,
) {
    // Wraps the external page launcher so every link opened from the cards goes through openUrl's
    // blank check and scheme handling.
    val onOpen: (String) -> Unit = { url -> openUrl(onOpenExternalPage, url) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        // More than one channel gives one framed card per channel, each with a channel header.
        // With one channel or none, a single unframed card is drawn. An empty list passes null,
        // which shows the fallback presentation.
        val multiple = record.channels.size > 1
        if (multiple) {
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
            record.channels.forEach { channel ->
                Box(Modifier.padding(horizontal = CozeTokens.Spacing.s4)) {
                    // The two true arguments are framed and showTitle, in that order.
                    DeployStatusCard(record, channel, true, true, onCancel, onCopyLog, onOpen, onRedeploy, onExperience)
                }
            }
        } else {
            DeployStatusCard(record, record.channels.firstOrNull(), false, false, onCancel, onCopyLog, onOpen, onRedeploy, onExperience)
        }
    }
}

/** A collaborator may not deploy: names the owner and offers to notify them once. */
@Composable
private fun NoDeployPermission(
    ownerName: String,
    sending: Boolean,
    sent: Boolean,
    onSendNotice: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "暂无部署权限，请联系项目所有者${ownerName.ifBlank { "" }}进行部署",
            color = SettingsSecondaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        // Disabled while a notice is being sent and once it has been sent. After sending, the
        // label changes and the button stays disabled for this state.
        CozeButton(
            onClick = onSendNotice,
            enabled = !sending && !sent,
            content = { Text(if (sent) "已通知" else "通知所有者部署") },
            variant = ButtonVariant.Secondary,
        )
    }
}

/**
 * Builds the channel's presentation for the record's project type, or a fallback when there is no
 * channel. It then draws the same content, either inside a bordered surface or padded directly.
 */
@Composable
private fun DeployStatusCard(
    record: CodingDeployRecord,
    channel: CodingDeployRecordChannel?,
    framed: Boolean,
    showTitle: Boolean,
    onCancel: () -> Unit,
    onCopy: (String) -> Unit,
    onOpen: (String) -> Unit,
    onRedeploy: () -> Unit,
    onOpenProjectPreview: () -> Unit,
) {
    val presentation = channel?.let { it.channelPresentation(record.projectType) }
        ?: CodingDeployChannelPresentation("\u672a\u77e5\u72b6\u6001")
    if (framed) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = CozeTokens.Spacing.s4),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsCardBackground,
            border = BorderStroke(1.dp, SettingsBorderColor),
        ) {
            // The arguments are positional. onOpen fills onWebOpen, onCopy fills onCopyLink,
            // onRedeploy fills onRetry and onOpenProjectPreview fills onSecondary.
            DeployStatusCardContent(
                record,
                channel,
                presentation,
                showTitle,
                Modifier.padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = CozeTokens.Spacing.s8,
                ),
                onCancel,
                onOpen,
                onCopy,
                onRedeploy,
                onOpenProjectPreview,
            )
        }
    } else {
        // Without a frame, the full-width and padding modifiers are applied to the content's
        // Column itself, so the spacing matches the framed card's inner padding.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s8,
            )
        DeployStatusCardContent(
            record,
            channel,
            presentation,
            showTitle,
            modifier,
            onCancel,
            onOpen,
            onCopy,
            onRedeploy,
            onOpenProjectPreview,
        )
    }
}

/**
 * Copies text to the clipboard through the diagnostics wrapper, with the web deploy domain
 * operation attached.
 */
fun copy(
    reporter: CodingProjectTechnicalReporter,
    manager: ClipboardManager,
    s: String,
) {
    // Blank text never reaches the clipboard. The user gets a toast and the function returns.
    if (s.isBlank()) {
        CozeToastManager.showText("\u94fe\u63a5\u4e0d\u53ef\u7528")
        return
    }
    // The block returns true after setText, which is the result handed back to
    // copyCodingTextWithDiagnostics.
    copyCodingTextWithDiagnostics(CodingProjectTechnicalOperation.CopyWebDeployDomain, reporter) {
        manager.setText(AnnotatedString(s))
        true
    }
    // The success toast is shown after the wrapper returns. It comes after any reporting the
    // wrapper does.
    CozeToastManager.showText("\u590d\u5236\u6210\u529f")
}

@Composable
internal fun DeployWebResult(
    text: String,
    onOpenSettings: (String) -> Unit,
    onCopy: (String) -> Unit,
) {
    // A blank link draws nothing, not even the spacers, so the card ends right after the subtitle.
    if (text.isBlank()) return
    // The link box and the button row both use 86% width, so their edges line up.
    val modifier = Modifier
        .fillMaxWidth(0.86f)
        .background(SettingsSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedMd))
        .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3)
    Spacer(Modifier.height(CozeTokens.Spacing.s6))
    Text(
        text = text,
        style = CozeTokens.Typography.base16,
        color = SettingsPrimaryText,
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    Spacer(Modifier.height(CozeTokens.Spacing.s4))
    Row(
        modifier = Modifier.fillMaxWidth(0.86f),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // The first button passes the link to onOpenSettings. In the status card that is the open
        // callback, so it ends in openUrl. Both buttons have weight 1f and split the row evenly.
        CozeButton(
            variant = ButtonVariant.Secondary,
            onClick = { onOpenSettings(text) },
            modifier = Modifier.weight(1f),
        ) {
            Text("设置")
        }
        CozeButton(
            onClick = { onCopy(text) },
            modifier = Modifier.weight(1f),
        ) {
            Text("复制链接")
        }
    }
}

@Composable
internal fun DeployingSteps(steps: List<CodingDeployStage>) {
    // Every step has weight 1f, so the steps get equal widths and SpaceBetween has no spare room
    // to spread.
    Row(
        modifier = Modifier
            .fillMaxWidth(0.86f)
            .padding(top = CozeTokens.Spacing.s8, bottom = CozeTokens.Spacing.s6),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // With three steps, lastIndex is 2. Index 0 gets (false, true), index 1 gets (true, true)
        // and index 2 gets (true, false). A single step gets neither line.
        steps.forEachIndexed { index, step ->
            // The flags tell whether a connector is drawn before and after the step.
            DeployingStep(
                step,
                index > 0,
                index < steps.lastIndex,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

// Links without an http(s) scheme are opened as https.
internal fun openUrl(launch: (ExternalWebPageConfig) -> Boolean, url: String) {
    // Blank links are rejected with a toast before any launch is attempted.
    if (url.isBlank()) {
        CozeToastManager.showText("链接不可用")
        return
    }
    val safeUrl = url.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: "https://$url"
    // The launcher returns true when it handled the page. False leads to the toast saying no
    // usable browser was found.
    if (launch(codingExternalLinkExternalPageConfig(safeUrl))) return
    CozeToastManager.showText("未找到可用的浏览器")
}

/**
 * Only a successful Skill deploy gets its own fixed title. Every other case uses the channel
 * presentation's text.
 */
internal fun CodingDeployRecord.deployDetailTitle(
    presentation: CodingDeployChannelPresentation,
    status: CodingDeployStatus?,
): String =
    if (projectType == CodingDeployProjectType.Skill && status == CodingDeployStatus.Succeeded) {
        "技能打包成功"
    } else {
        presentation.text
    }

/**
 * This action word is reused in the screen title, the cancel button and the retry text. A Skill
 * record reads as packaging throughout, and every other type reads as deploying.
 */
internal fun CodingDeployRecord.deployActionText(): String =
    if (projectType == CodingDeployProjectType.Skill) "打包" else "部署"

/**
 * App and Skill have their own subtitles. Every other project type, including a null one, falls
 * through to the generic deploy text.
 */
internal fun CodingDeployRecord.deployDetailSuccessSubtitle(): String =
    when (projectType) {
        CodingDeployProjectType.App -> "扫描上方二维码，下载 APK 包体验"
        CodingDeployProjectType.Skill -> "已保存到编程技能面板，并同步到技能商店-我的技能，可在当前项目中直接使用。"
        else -> "告别繁琐，轻松完成项目部署"
    }

// Channels without a deploy target fall back to their generic display name.
internal fun CodingDeployRecordChannel.detailChannelName(projectType: CodingDeployProjectType?): String =
    target?.let { deployTarget ->
        when (projectType) {
            // App channels are named the same whatever their target.
            CodingDeployProjectType.App -> "移动应用"
            // Mini program channels are named by their target. A target other than WeChat or
            // Douyin gets the generic mini program name.
            CodingDeployProjectType.WechatMiniProgram -> when (deployTarget) {
                CodingDeployTarget.WechatMini -> "微信小程序"
                CodingDeployTarget.DouyinMini -> "抖音小程序"
                else -> "小程序"
            }

            // Any other project type with a target, null included, is named as a web client.
            CodingDeployProjectType.Skill -> "技能"
            else -> "网页端"
        }
    } ?: displayName(projectType)

/**
 * Icons are chosen by project type first. For the remaining types, a channel without a target gets
 * the box icon and one with a target gets the laptop icon.
 */
internal fun deployDetailChannelIcon(
    projectType: CodingDeployProjectType?,
    channel: CodingDeployRecordChannel,
): ImageVector =
    when (projectType) {
        CodingDeployProjectType.App -> CozeIcons.smartphone
        CodingDeployProjectType.WechatMiniProgram -> CozeIcons.box
        CodingDeployProjectType.Skill -> CozeIcons.library
        else -> if (channel.target == null) CozeIcons.box else CozeIcons.laptop
    }

@Composable
internal fun RotatingLoaderIcon(
    vector: ImageVector,
    tint: Color,
    durationMillis: Int,
    modifier: Modifier = Modifier,
) {
    // Rotates linearly from 0 to 360 degrees and restarts, so one turn takes durationMillis.
    // Callers pass 3000 for step spinners and 1000 for the status icon.
    val transition = rememberInfiniteTransition(label = "deployLoader")
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "deployLoaderRotation",
    )
    // Rotation is read inside the graphicsLayer block, so each frame only redraws the layer and
    // does not recompose the icon.
    Icon(
        imageVector = vector,
        contentDescription = null,
        modifier = modifier.graphicsLayer { rotationZ = rotation },
        tint = tint,
    )
}
