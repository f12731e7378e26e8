/*
 * Renders a selectable list of authorization modes for a local agent and applies the user's
 * choice. It derives a per-session mode key from the agent family and ids, builds an
 * AuthorizationModeController around that key, and collects two flows: the store's saved modes and
 * the controller's sync state. The shown mode comes from the store under that key, while the menu
 * options come from the options the controller reports. A choice goes through the controller's
 * persistMode, with a confirmation dialog in front of dangerous modes. Nothing renders until the
 * controller reports that permission modes are supported.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
public fun AuthorizationModeList(
    store: LocalAgentAuthorizationModeStore,
    remoteDataSource: AuthorizationModeRemoteDataSource,
    agentId: String? = null,
    sessionId: String? = null,
    isProjectSession: Boolean = false,
    syncEnabled: Boolean = false,
    botName: String? = null,
    plugin: Any? = null,
    family: LocalAgentAuthorizationFamily? = null,
    modifier: Modifier = Modifier,
    onError: (message: String, cause: Throwable) -> Unit = { _, _ -> },
) {
    // An explicit family wins, so plugin is only read when family is null.
    val resolvedFamily = family ?: getLocalAgentAuthorizationFamily(plugin)
    // The key scopes the mode to one agent and one session. A null pluginKey hides the whole list
    // below. For a plugin key K, sessionId "s1" gives "K|session:s1", while a null or blank
    // sessionId gives "K|session:_", so every session-less use shares one entry.
    val modeKey = remember(resolvedFamily, agentId, sessionId) {
        val pluginKey = createLocalAgentAuthorizationKey(resolvedFamily, agentId = agentId)
        if (pluginKey == null) {
            null
        } else {
            val scopeSessionId = sessionId?.takeIf { it.isNotBlank() } ?: "_"
            "$pluginKey|session:$scopeSessionId"
        }
    }
    // Any change in these keys builds a new controller, and that includes a different onError
    // lambda instance. The effects keyed on controller below then dispose the old one and, if
    // enabled, sync the new one.
    val controller = remember(
        agentId,
        sessionId,
        isProjectSession,
        syncEnabled,
        resolvedFamily,
        modeKey,
        store,
        remoteDataSource,
        onError,
    ) {
        AuthorizationModeController(
            agentId = agentId,
            sessionId = sessionId,
            isProjectSession = isProjectSession,
            family = resolvedFamily,
            modeKey = modeKey,
            store = store,
            remoteDataSource = remoteDataSource,
            reportError = onError,
        )
    }
    // Both flows are collected so the list recomposes when the stored mode or the controller's
    // sync state changes.
    val storeState by store.state.collectAsState()
    val controllerState by controller.state.collectAsState()
    // The scope is tied to this composition, so a persist launched from a click or from the dialog
    // is cancelled if the list leaves composition.
    val scope = rememberCoroutineScope()

    LaunchedEffect(controller) {
        // Without syncEnabled the list shows the stored mode and asks the backend nothing.
        if (syncEnabled) controller.sync()
    }

    // Disposal runs when the list leaves composition and also when the controller is replaced, so
    // each controller built above is disposed once.
    DisposableEffect(controller) {
        onDispose {
            controller.dispose()
        }
    }

    // The effects are declared before this return, so sync still runs while the list is hidden.
    // Support reported as null counts the same as false, so nothing shows until it is reported as
    // true.
    if (modeKey == null || controllerState.supportsPermissionMode != true) {
        return
    }

    // A mode never saved under this key falls back to the family's default, so a row can be active
    // even on first use.
    val currentMode = storeState.modes[modeKey]
        ?: DEFAULT_LOCAL_AGENT_AUTHORIZATION_MODE.getValue(resolvedFamily)
    // While availableOptions is still null, the emptiness check below does not apply, and whatever
    // getAuthorizationMenuOptions returns for null is shown.
    val options = getAuthorizationMenuOptions(resolvedFamily, controllerState.availableOptions)
    // The server reported its options but none of them can be shown.
    if (controllerState.availableOptions != null && options.isEmpty()) {
        return
    }

    // Dangerous modes ask for confirmation first unless the user chose to skip it for this key.
    fun select(nextMode: LocalAgentAuthorizationMode) {
        // Picking the active mode does nothing, and so does clicking while a change is still
        // syncing. This also stops a second dialog or a parallel persist.
        if (nextMode == currentMode || controllerState.syncingMode) {
            return
        }
        // modeKey is non-null here because of the early return above, so the skip flag is read and
        // written under the same per-session key that holds the mode.
        if (getLocalAgentAuthorizationModeMeta(resolvedFamily, nextMode).dangerous &&
            !store.isDangerousConfirmSkipped(modeKey)
        ) {
            presentDangerousModeConfirmDialog(
                DangerousModeConfirmDialogParams(
                    family = resolvedFamily,
                    agentName = botName,
                    ownerToken = controller.ownerToken,
                    onConfirm = { skipConfirm ->
                        scope.launch {
                            // The skip choice is stored only after persistMode reports success, so
                            // a failed change keeps the confirmation in place for the next
                            // attempt.
                            if (controller.persistMode(nextMode) && skipConfirm) {
                                store.setDangerousConfirmSkipped(modeKey, true)
                            }
                        }
                    },
                ),
            )
        } else {
            // Modes not flagged dangerous, and dangerous ones whose confirmation was skipped, are
            // persisted at once. Their result is not checked here.
            scope.launch {
                controller.persistMode(nextMode)
            }
        }
    }

    // Only the Codex family shows a leading mode icon in each row.
    val isCodex = resolvedFamily == LocalAgentAuthorizationFamily.Codex

    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                contentDescription = "本地 Agent 操作授权"
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "本地 Agent 操作授权",
            modifier = Modifier.padding(
                start = CozeTokens.Spacing.app(4),
                end = CozeTokens.Spacing.app(4),
                bottom = CozeTokens.Spacing.app(8),
            ),
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )

        // Clip comes before background so the fill follows the rounded corners, and the inner
        // padding insets the rows from the card edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
                .background(CozeTheme.colorScheme.bg1)
                .padding(CozeTokens.Spacing.app(8)),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            options.forEach { option ->
                val meta = resolveAuthorizationModeMeta(resolvedFamily, option)
                val isActive = option.mode == currentMode
                // Dangerous modes get the orange tint on both the label and the Codex icon.
                val labelColor = if (meta.dangerous) CozeTheme.colorScheme.orange3 else CozeTheme.colorScheme.text1

                // Clip precedes background and clickable, so the highlight and the ripple stay
                // rounded. Clickable comes before padding, so the whole row, padding included, is
                // the tap target.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = CozeTokens.Spacing.app(56))
                        .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
                        .background(
                            if (isActive) {
                                CozeTheme.colorScheme.alphaBlack97
                            } else {
                                CozeTheme.colorScheme.bg1
                            },
                        )
                        .clickable(
                            enabled = !controllerState.syncingMode,
                            onClick = {
                                select(option.mode)
                            },
                        )
                        .semantics {
                            // Each row is announced as a radio button whose selected state tracks
                            // the active mode, which gives screen readers single-choice semantics.
                            role = Role.RadioButton
                            selected = isActive
                            contentDescription = meta.label
                        }
                        .alpha(if (controllerState.syncingMode) 0.5f else 1f)
                        .padding(
                            horizontal = CozeTokens.Spacing.app(12),
                            vertical = CozeTokens.Spacing.app(12),
                        ),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (isCodex) {
                        Icon(
                            imageVector = resolveModeIcon(option.mode, meta.icon),
                            contentDescription = null,
                            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                            tint = labelColor,
                        )
                    }
                    // weight(1f) gives the text column all the width left after the icons, so long
                    // labels ellipsize instead of pushing the check mark out.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = meta.label,
                            color = labelColor,
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            fontWeight = FontWeight.Normal,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The description is skipped when it is blank or identical to the label,
                        // which avoids a duplicate line.
                        if (meta.description.isNotBlank() && meta.description != meta.label) {
                            Text(
                                text = meta.description,
                                color = CozeTheme.colorScheme.text3,
                                fontSize = 12.sp,
                                lineHeight = 16.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // The check mark appears on the same row that the semantics above mark as
                    // selected.
                    if (isActive) {
                        Icon(
                            imageVector = CozeIcons.check,
                            contentDescription = null,
                            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                            tint = CozeTheme.colorScheme.text1,
                        )
                    }
                }
            }
        }
    }
}
