package com.elroren.launcher

import com.elroren.data.coding.CozeCodingImportProjectRepository
import com.elroren.data.coding.CozeCodingProjectRepository
import com.elroren.data.deployment.CozeDeploymentAgentRepository
import com.elroren.data.video.CozeVideoProjectRepository
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.domain.listening.ListeningShortcutAgentResolver
import com.elroren.domain.listening.ListeningVoiceprintRepository
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import com.elroren.domain.onboarding.OnboardingRepository

// Holds the production repositories and runtime providers: the listening,
// coding, deployment and video repositories, the time and ASR providers,
// and the unbind callback.
data class CozeProductionRepositories(
    val onboardingRepository: OnboardingRepository,
    val pluginRuntimeGatewayApis: (String) -> ProductionPluginGatewayApis,
    val deploymentAgentRepository: CozeDeploymentAgentRepository,
    val codingImportProjectRepository: CozeCodingImportProjectRepository,
    val codingProjectRepository: CozeCodingProjectRepository,
    val videoProjectRepository: CozeVideoProjectRepository,
    val listeningMeetingRepository: ListeningMeetingRepository,
    val listeningShortcutAgentResolver: ListeningShortcutAgentResolver,
    val listeningMinuteRepository: ListeningMinuteRepository,
    val listeningWorkbenchAgentRepository: ListeningWorkbenchAgentRepository,
    val listeningHistoryRepository: ListeningHistoryRepository,
    val listeningHistoryPrefetchCoordinator: ListeningHistoryPrefetchCoordinator,
    val listeningMinuteDownloadRepository: ListeningMinuteDownloadRepository,
    val listeningMinuteShareRepository: ListeningMinuteShareRepository,
    val listeningVoiceprintRepository: ListeningVoiceprintRepository,
    val listeningCommerceRepository: ListeningCommerceRepository,
    val currentTimeMillisProvider: () -> Long,
    val enterprisePlanSnapshotProvider: suspend () -> Result<EnterprisePlanSnapshot>,
    val asrTokenProvider: suspend () -> String,
    val asrHotWordsProvider: suspend () -> List<String>,
    val unbindStability: () -> Unit
)
