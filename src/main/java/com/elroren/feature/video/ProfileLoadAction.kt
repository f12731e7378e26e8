/*
 * Packs the repositories, project id and profile state holders into a callback that takes no
 * arguments, so a screen can start a profile load by calling it. Each call hands everything to
 * load. The MutableState holders it passes are the ones the UI reads, so whatever load writes to
 * them shows up on screen.
 */
package com.elroren.feature.video

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoProjectRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Every call starts a new load with the same captured values. The action holds no state of its own
 * between calls.
 */
internal class ProfileLoadAction(
    private val scope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val videoProjectRepository: VideoProjectRepository,
    private val deviceRepository: DeviceRepository,
    private val projectId: String,
    private val commerceRepository: CommerceRepository,
    private val loading: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val loadError: MutableState<Throwable?>,
    private val profile: MutableState<VideoAgentProfile?>,
    private val isOwner: MutableState<Boolean>,
    private val creditBalance: MutableState<CreditBalanceSummary?>,
    private val conversationListRepository: ConversationListRepository
) : () -> Unit {
    override fun invoke() {
        // Named arguments keep the two MutableState<Boolean> values, loading and isOwner, from
        // being swapped by mistake. A positional swap would still compile.
        load(
            scope = scope,
            authRepository = authRepository,
            videoProjectRepository = videoProjectRepository,
            deviceRepository = deviceRepository,
            projectId = projectId,
            commerceRepository = commerceRepository,
            loading = loading,
            errorText = errorText,
            loadError = loadError,
            profile = profile,
            isOwner = isOwner,
            creditBalance = creditBalance,
            conversationListRepository = conversationListRepository
        )
    }
}
