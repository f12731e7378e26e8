/*
 * Wires the production file dependencies into one graph of a files repository, file transfers and
 * a rating prompt coordinator. The repository uses the plain HTTP client while transfers use the
 * session client. All parts share the environment clock, and transfers and the coordinator share
 * the owner scope and default headers.
 */
@file:JvmName("CozeProductionFileGraphKt")

package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.claw.ClawApi
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.data.file.CloudDriveUploadGateway
import com.elroren.data.file.CozeFilesRepository
import com.elroren.data.settings.AppSettingsModule
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** 创建文件仓库、文件传输和评分提示需要的生产依赖。 */
internal fun createCozeProductionFileGraph(
    bamExecutor: (String, authClaimSource: () -> Map<String, String>) -> BamHttpExecutor,
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    httpClient: CozeNetworkService,
    sessionHttpClient: CozeNetworkService,
    defaultHeaders: () -> Map<String, String>,
    clawApi: ClawApi,
    cozeSpaceApi: CozeSpaceApi,
    cloudDriveUploadGateway: CloudDriveUploadGateway,
    fileIoDispatcher: CoroutineDispatcher,
    ownerScope: CoroutineScope,
    actions: ActionExecutionContract?,
    transitions: TransitionObserver,
    stability: CozeStability?,
    slardarReporter: CozeSlardarReporter,
    accountGeneration: () -> Long,
): CozeProductionFileGraph {
    // The repository stores files through runtime.file, and its storage policy is passed as a
    // function reference, so the policy is read each time the repository calls it rather than
    // fixed here.
    val files = CozeFilesRepository(
        clawApi = clawApi,
        cozeSpaceApi = cozeSpaceApi,
        httpClient = httpClient,
        currentTimeMillis = environment.currentTimeMillisProvider,
        fileStore = runtime.file,
        fileStoragePolicy = AppSettingsModule::getFileStorageLimitPolicy,
    )
    // Transfer events run in ownerScope, network state comes from environment.platform, and
    // staged-file cleanup is reported through a reporter built on the Slardar reporter.
    val fileTransfers = createProductionFileTransfers(
        runtime = runtime,
        transactionHttpClient = sessionHttpClient,
        defaultHeaders = defaultHeaders,
        cloudDriveUploadGateway = cloudDriveUploadGateway,
        currentTimeMillisProvider = environment.currentTimeMillisProvider,
        fileIoDispatcher = fileIoDispatcher,
        eventScope = ownerScope,
        actions = actions,
        transitions = transitions,
        stability = stability,
        networkState = environment.platform,
        accountGeneration = accountGeneration,
        stagedFileCleanupReporter = createCozeProductionStagedFileCleanupReporter(
            slardar = slardarReporter,
        ),
    )
    // This is built after the transfers because it takes fileTransfers.repository, so these steps
    // cannot be reordered.
    val ratingPromptCoordinator = createProductionRatingPromptCoordinator(
        bamExecutor = bamExecutor,
        defaultHeaders = defaultHeaders,
        runtime = runtime,
        environment = environment,
        ownerScope = ownerScope,
        fileTransferRepository = fileTransfers.repository,
        slardarReporter = slardarReporter,
    )
    // The whole transfers object is kept, not only its repository.
    return CozeProductionFileGraph(
        files = files,
        transfers = fileTransfers,
        ratingPromptCoordinator = ratingPromptCoordinator,
    )
}
