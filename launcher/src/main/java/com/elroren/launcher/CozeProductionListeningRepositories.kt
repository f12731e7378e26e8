package com.elroren.launcher

import com.elroren.data.listening.CozeListeningMinuteShareRepository
import com.elroren.data.listening.CozeListeningPreferenceRepository
import com.elroren.data.listening.CozeListeningRecordingRuntime
import com.elroren.data.listening.CozeListeningRecoveryRepository
import com.elroren.data.listening.CozeListeningShortcutAgentResolver
import com.elroren.data.listening.CozeListeningVoiceprintRepository
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository

/** Account-scoped production listening repositories. */
data class CozeProductionListeningRepositories(
    val meeting: ListeningMeetingRepository,
    val shortcutAgentResolver: CozeListeningShortcutAgentResolver,
    val minute: ListeningMinuteRepository,
    val workbenchAgent: ListeningWorkbenchAgentRepository,
    val history: ListeningHistoryRepository,
    val historyPrefetch: ListeningHistoryPrefetchCoordinator,
    val minuteDownload: ListeningMinuteDownloadRepository,
    val minuteShare: CozeListeningMinuteShareRepository,
    val voiceprint: CozeListeningVoiceprintRepository,
    val commerce: ListeningCommerceRepository,
    val preference: CozeListeningPreferenceRepository,
    val recording: CozeListeningRecordingRuntime,
    val recovery: CozeListeningRecoveryRepository,
    val pendingUpload: ListeningPendingUploadRepository,
    val pendingUploadProcessor: ListeningPendingUploadProcessor,
)
