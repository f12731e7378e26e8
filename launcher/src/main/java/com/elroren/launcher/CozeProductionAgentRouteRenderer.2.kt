package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.image.LocalCozeImageCacheScope

@Composable
private fun CozeAgentProfileAvatarImage(
    agentId: String,
    name: String,
    avatarUrl: String,
    modifier: Modifier,
    onLoadResult: (String) -> Unit,
    onRetry: (String) -> Unit,
) {
    val cacheScope = LocalCozeImageCacheScope.current
    // Retained URLs are kept per cache scope and agent, so a new scope or agent starts from its
    // own registry entry.
    val continuityKey =
        remember(agentId, cacheScope) {
            AgentAvatarContinuityKey(cacheScope, agentId)
        }
    val trimmedUrl = avatarUrl.trim()
    // Last successfully shown URL for this agent, shown while a new image loads.
    var retainedUrl by
        remember(continuityKey) {
            mutableStateOf(agentAvatarContinuityRegistry.retainedUrl(continuityKey))
        }
    // rememberUpdatedState lets the remembered lambda call the newest callbacks without rebuilding
    // it when the caller passes new lambdas.
    val currentOnLoadResult by rememberUpdatedState(onLoadResult)
    val currentOnRetry by rememberUpdatedState(onRetry)
    // Keyed on the trimmed URL so each phase is reported for the URL this lambda was built for.
    val imageModel =
        remember(continuityKey, trimmedUrl) {
            { phase: CozeAvatarImageLoadPhase ->
                agentAvatarContinuityRegistry.observe(continuityKey, trimmedUrl, phase)
                when (phase) {
                    CozeAvatarImageLoadPhase.Success -> {
                        // Only a successful load replaces the retained URL, so a failure keeps the
                        // previous image as the placeholder.
                        retainedUrl = trimmedUrl
                        currentOnLoadResult(trimmedUrl)
                    }
                    CozeAvatarImageLoadPhase.Failure -> currentOnRetry(trimmedUrl)
                    CozeAvatarImageLoadPhase.Idle,
                    CozeAvatarImageLoadPhase.Loading,
                    -> Unit
                }
            }
        }
    // A blank or whitespace-only URL skips loading and shows the name-based avatar.
    if (trimmedUrl.isEmpty()) {
        CozeDeviceAgentAvatar(
            name = name,
            modifier = modifier,
        )
        return
    }
    CozeAvatarImage(
        avatarUrl = trimmedUrl,
        size = 84.dp,
        contentDescription = name,
        modifier = modifier,
        onLoadResult = imageModel,
        placeholder = {
            val currentRetainedUrl = retainedUrl
            if (currentRetainedUrl.isNullOrBlank()) {
                // Nothing has loaded successfully yet, so fall back to the name-based avatar.
                CozeDeviceAgentAvatar(
                    name = name,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                CozeAvatarImage(
                    avatarUrl = currentRetainedUrl,
                    size = 84.dp,
                    contentDescription = name,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        },
    )
}
