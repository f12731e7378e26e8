/*
 * Renders the agent detail page from already-loaded profile data and routes every user action
 * outward, either as a callback or as an intent sent to store. The page has three states, checked
 * in order: initial loading, an error with a retry when data is null, and otherwise a scrolling
 * column of header, optional status card, name and description cards, resources and settings. Each
 * editing or navigation handler calls currentPolicy() when it runs and does nothing unless the
 * policy allows the matching AgentProfileMutation. Sheets and previews are opened by setting flags
 * on the shared overlays holder, and many taps also report an AgentProfileProductTrackingAction
 * first.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.elroren.domain.device.AgentProfilePolicy
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Stateless with respect to the profile: data, loading flags and storeState come from the caller,
 * and mutations leave only through store.dispatch or the on* callbacks. currentPolicy and
 * conversationGenerationState are lambdas, not values, so each handler reads them at click time
 * rather than at composition. onTrackProfileAction defaults to a no-op, so callers that skip
 * tracking still get the same navigation.
 */
@Composable
fun AgentProfileContent(
    icons: AgentProfileIcons,
    data: AgentProfileData?,
    loading: Boolean,
    initialLoading: Boolean,
    loadError: Throwable?,
    storeState: AgentProfileStoreState,
    avatarUpdating: Boolean,
    reconnecting: Boolean,
    currentPolicy: () -> AgentProfilePolicy?,
    conversationGenerationState: () -> AgentProfileConversationGenerationState,
    avatarContent: @Composable (String, String, Modifier) -> Unit,
    overlays: AgentProfileOverlayState,
    store: AgentProfileStore,
    onBack: () -> Unit,
    onOpenName: (String, String) -> Unit,
    onOpenDescription: (String, String) -> Unit,
    onOpenSkills: (String, String, Boolean, Boolean) -> Unit,
    onOpenPlugins: (String) -> Unit,
    onOpenMcp: (String) -> Unit,
    onOpenAuthorizedFolders: (String) -> Unit,
    onOpenChannels: (String) -> Unit,
    onOpenProjects: (String) -> Unit,
    onOpenPoints: () -> Unit,
    onOpenSubscription: () -> Unit,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onTrackProfileAction: (AgentProfileProductTrackingAction) -> Unit = {},
) {
    // Full-size box so the page background covers the area behind the scaffold in every state,
    // including loading and error.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AgentProfilePageBackground),
    ) {
        // The title is a fixed string. The actions slot only gets content once loading has
        // finished and data exists.
        AgentProfileScaffold(
            title = "Agent 详情",
            onBack = onBack,
            actions = {
                if (!loading && data != null) {
                    // The action list is built from the policy read during composition. A null or
                    // restrictive policy can yield an empty list, which hides the more button
                    // entirely instead of opening an empty sheet.
                    val actions = agentProfileActionSheetItems(currentPolicy())
                    if (actions.isNotEmpty()) {
                        // The icon's own contentDescription is null because the semantics block
                        // below supplies the accessible label and role.
                        Icon(
                            imageVector = icons.ellipsis,
                            contentDescription = null,
                            tint = AgentProfilePrimaryText,
                            modifier = Modifier
                                .size(AgentProfileMoreIconSize)
                                .testTag("agent-profile-more-action")
                                .cozeClickable(
                                    role = Role.Button,
                                ) {
                                    // This only sets the sheet flag to true. This composable never
                                    // sets it back to false.
                                    overlays.actionSheetVisible = true
                                }
                                .semantics {
                                    // The label is derived from actions.size, so it reflects the
                                    // count computed in this same composition pass.
                                    contentDescription = agentProfileMoreActionDescription(actions.size)
                                    role = Role.Button
                                },
                        )
                    }
                }
            },
        ) {
            // initialLoading wins over data: even if stale data is present, the loading
            // placeholder is shown while it is true.
            if (initialLoading) {
                AgentProfileLoadingState()
            } else if (data == null) {
                // loadError may be null here, for example when data is missing without a recorded
                // error. The retry lambda re-dispatches Load rather than calling any loader
                // directly.
                AgentProfileErrorState(loadError) {
                    store.dispatch(AgentProfileStoreIntent.Load)
                }
            } else {
                // Only the loaded branch is tagged as CONTENT with pageMeaningfulContent. The
                // loading and error branches carry no such tag. The whole column scrolls
                // vertically with bottom padding after the last section.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = CozeTokens.Spacing.s8),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The avatar tap is silently ignored when the policy is null or disallows
                    // UpdateAvatar. In that case no tracking event is sent either.
                    AgentProfileHeader(
                        profile = data,
                        avatarUpdating = avatarUpdating,
                        onChangeAvatar = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.UpdateAvatar)
                            ) {
                                // Tracking is reported before the overlay flag is set, and only on
                                // the allowed path.
                                onTrackProfileAction(
                                    AgentProfileProductTrackingAction(
                                        component = "profile_avatar_change_area",
                                        componentTitle = "头像",
                                    ),
                                )
                                // Opens the avatar preview overlay. avatarUpdating is passed
                                // separately so the header can show progress while an update runs.
                                overlays.avatarPreviewVisible = true
                            }
                        },
                        icons = icons,
                        avatarContent = avatarContent,
                    )
                    // The status card is optional. When data.statusCard is null nothing is
                    // rendered and no reconnect or purchase entry exists on the page.
                    data.statusCard?.let { statusCard ->
                        AgentProfileStatusCard(
                            statusCard = statusCard,
                            loading = reconnecting,
                            onActionClick = { action ->
                                when (action) {
                                    // The purchase and subscription actions are forwarded with no
                                    // policy check and no tracking.
                                    AgentProfileStatusAction.BuyPoints -> onOpenPoints()
                                    AgentProfileStatusAction.UpgradeSubscription -> onOpenSubscription()
                                    // Only Reconnect is tracked. Its progress is shown through
                                    // loading = reconnecting, which the caller supplies.
                                    AgentProfileStatusAction.Reconnect -> {
                                        onTrackProfileAction(
                                            AgentProfileProductTrackingAction(
                                                component = "profile_status_reconnect_button",
                                                componentTitle = "重新连接",
                                            ),
                                        )
                                        // Reconnection is requested from the store, not done here,
                                        // so the reconnecting flag changes only when the caller
                                        // updates it.
                                        store.dispatch(AgentProfileStoreIntent.Reconnect)
                                    }
                                }
                            },
                            icons = icons,
                        )
                    }
                    // Inner column groups the name and description cards with horizontal padding
                    // and s3 spacing between them.
                    Column(
                        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(CozeTokens.Spacing.s3),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Both cards share one presentation computed from the composition-time
                        // policy. It decides whether they look tappable (clickable) and show a
                        // chevron, while the click handlers still re-check EditProfile themselves.
                        val basicInfoRow = agentProfileBasicInfoRowPresentation(policy = currentPolicy())
                        // Even if enabled were true with a policy that later disallows
                        // EditProfile, the handler's own check stops navigation.
                        AgentProfileNameCard(
                            name = data.name,
                            icons = icons,
                            enabled = basicInfoRow.clickable,
                            showChevron = basicInfoRow.chevron,
                            onClick = {
                                val policy = currentPolicy()
                                if (policy != null &&
                                    policy.allows(AgentProfileMutation.EditProfile)
                                ) {
                                    onTrackProfileAction(
                                        AgentProfileProductTrackingAction(
                                            component = "profile_name_item",
                                            componentTitle = "名称",
                                        ),
                                    )
                                    // Opens the name editor with nameEditInitialValue rather than
                                    // data.name, so the editor's starting text can differ from
                                    // what the card displays.
                                    onOpenName(data.nameEditInitialValue, data.deployType)
                                }
                            },
                        )
                        // Same gating as the name card: the EditProfile permission and the shared
                        // basicInfoRow presentation.
                        AgentProfileDescriptionCard(
                            description = data.description,
                            icons = icons,
                            enabled = basicInfoRow.clickable,
                            showChevron = basicInfoRow.chevron,
                            onClick = {
                                val policy = currentPolicy()
                                if (policy != null &&
                                    policy.allows(AgentProfileMutation.EditProfile)
                                ) {
                                    onTrackProfileAction(
                                        AgentProfileProductTrackingAction(
                                            component = "profile_description_item",
                                            componentTitle = "项目描述",
                                        ),
                                    )
                                    // The description editor starts from the same data.description
                                    // that the card displays.
                                    onOpenDescription(data.description, data.deployType)
                                }
                            },
                        )
                    }
                    // Model-related state comes from storeState (config, loading, switching).
                    // modelSettingsLocked uses the same agentProfileModelSelectionEntry check as
                    // the model click handler below, so the locked look and the click outcome
                    // agree for a given generation state.
                    AgentProfileResourcesSection(
                        profile = data,
                        permissionModeSwitching = storeState.settingPermissionMode,
                        config = storeState.modelConfig,
                        modelConfigLoading = storeState.modelLoading,
                        modelSwitching = storeState.modelSetting,
                        modelSettingsLocked = agentProfileModelSelectionEntry(conversationGenerationState()) is AgentProfileModelSelectionEntry.Blocked,
                        onOpenSkills = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.OpenResources)
                            ) {
                                onTrackProfileAction(
                                    AgentProfileProductTrackingAction(
                                        component = "profile_resource_skills",
                                        componentTitle = "技能",
                                    ),
                                )
                                // The two flags are derived from isOwner in opposite directions.
                                // For an owner the call is (deployType, projectId, false, true),
                                // and for a non-owner it is (deployType, projectId, true, false).
                                onOpenSkills(
                                    data.deployType,
                                    data.projectId,
                                    !data.isOwner,
                                    data.isOwner,
                                )
                            }
                        },
                        onOpenPlugins = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.OpenResources)
                            ) {
                                // Plugins, authorized folders and projects open with only the
                                // policy check and send no tracking event, unlike skills, MCP and
                                // channels.
                                onOpenPlugins(data.id)
                            }
                        },
                        onOpenMcp = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.OpenResources)
                            ) {
                                onTrackProfileAction(
                                    AgentProfileProductTrackingAction(
                                        component = "profile_resource_mcp",
                                        componentTitle = "MCP",
                                    ),
                                )
                                onOpenMcp(data.id)
                            }
                        },
                        onOpenAuthorizedFolders = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.OpenResources)
                            ) {
                                // Passes data.id, the same key used by the other resource screens
                                // except skills, which use deployType and projectId.
                                onOpenAuthorizedFolders(data.id)
                            }
                        },
                        onOpenChannels = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.OpenResources)
                            ) {
                                onTrackProfileAction(
                                    AgentProfileProductTrackingAction(
                                        component = "profile_resource_channels",
                                        componentTitle = "渠道",
                                    ),
                                )
                                onOpenChannels(data.id)
                            }
                        },
                        onOpenProjects = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.OpenResources)
                            ) {
                                onOpenProjects(data.id)
                            }
                        },
                        onOpenPermissionMode = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(
                                    AgentProfileMutation.SetPermissionMode,
                                )
                            ) {
                                // Permission mode is gated by its own SetPermissionMode mutation
                                // rather than OpenResources. Switching progress is shown through
                                // storeState.settingPermissionMode.
                                overlays.permissionModeSheetOpen = true
                            }
                        },
                        onOpenModelSettings = {
                            val policy = currentPolicy()
                            if (policy != null &&
                                policy.allows(AgentProfileMutation.SelectModel)
                            ) {
                                // The entry is recomputed from conversationGenerationState() at
                                // click time. If generation started after composition, the tap is
                                // blocked even while the row still looks unlocked.
                                when (val entry = agentProfileModelSelectionEntry(conversationGenerationState())) {
                                    AgentProfileModelSelectionEntry.Allowed -> {
                                        overlays.modelSheetOpen = true
                                    }

                                    is AgentProfileModelSelectionEntry.Blocked -> {
                                        // When blocked, the sheet stays closed and the entry's
                                        // message is shown as text feedback instead.
                                        onShowFeedback(AgentFeedbackKind.Text, entry.message)
                                    }
                                }
                            }
                        },
                        icons = icons,
                    )
                    // The settings section hands avatarContent a nullable URL, and orEmpty()
                    // adapts it to the non-null String parameter of the caller's slot. The pin
                    // switch reads storeState.pinned, so the shown value changes only once the
                    // store reflects the UpdatePinned intent. Tracking records switch_on or
                    // switch_off from the requested value before the intent is dispatched.
                    AgentProfileSettingsSection(
                        avatarContent = { name, avatarUrl, modifier -> avatarContent(name, avatarUrl.orEmpty(), modifier) },
                        profile = data,
                        pinned = storeState.pinned,
                        onPinnedChange = { enabled ->
                            onTrackProfileAction(
                                AgentProfileProductTrackingAction(
                                    action = if (enabled) "switch_on" else "switch_off",
                                    component = "profile_pin_switch",
                                    componentTitle = "置顶对话",
                                ),
                            )
                            store.dispatch(AgentProfileStoreIntent.UpdatePinned(enabled))
                        },
                    )
                }
            }
        }
    }
}
