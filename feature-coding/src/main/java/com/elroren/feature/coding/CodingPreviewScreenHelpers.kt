/*
 * Handlers for the project preview screen's events, each taking the screen's state holders and
 * callbacks. Four of them only forward to the operation they stand for: the two status refreshes,
 * the server restart and opening the preview. The share-tab, share-retry, image, scale-spec and
 * QR-code handlers first read the current state. From it they decide whether data must be loaded,
 * whether an upgrade dialog replaces the save, or whether to do nothing. The holders are read when
 * a handler runs, so it acts on whatever the screen holds at that moment.
 */
package com.elroren.feature.coding

/**
 * Same call as retryPreviewStatus, but with two trailing true flags instead of one. The flags are
 * positional, so their order must follow refreshPreviewStatus's parameter list.
 */
private fun refreshPreviewStatusNow(
    scope: CoroutineScope,
    projectId: String,
    codingProjectRepository: CodingProjectRepository,
    previewLoading: MutableState<Boolean>,
    previewError: MutableState<Boolean>,
    previewReady: MutableState<Boolean>,
    onPreviewUrlChange: (String) -> Unit,
    previewUrl: String,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    projectType: CodingProjectType,
    previewVersion: MutableState<Int>
) {
    refreshPreviewStatus(
        scope,
        projectId,
        codingProjectRepository,
        previewLoading,
        previewError,
        previewReady,
        onPreviewUrlChange,
        previewUrl,
        previewChecking,
        previewStatus,
        projectType,
        previewVersion,
        true,
        true
    )
}

/**
 * Passes the screen's state to restartPreviewServer in that function's positional order. Unlike
 * the status refreshes, it passes the technical reporter and previewRestarting and no ready flag.
 */
private fun restartPreview(
    projectId: String,
    scope: CoroutineScope,
    previewRestarting: MutableState<Boolean>,
    previewLoading: MutableState<Boolean>,
    technicalReporter: CodingProjectTechnicalReporter,
    codingProjectRepository: CodingProjectRepository,
    previewError: MutableState<Boolean>,
    onPreviewUrlChange: (String) -> Unit,
    previewUrl: String,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    projectType: CodingProjectType,
    previewVersion: MutableState<Int>
) {
    restartPreviewServer(
        projectId,
        scope,
        previewRestarting,
        previewLoading,
        technicalReporter,
        codingProjectRepository,
        previewError,
        onPreviewUrlChange,
        previewUrl,
        previewChecking,
        previewStatus,
        projectType,
        previewVersion
    )
}

/**
 * Passes one trailing true to refreshPreviewStatus where refreshPreviewStatusNow passes two; the
 * other arguments are identical.
 */
private fun retryPreviewStatus(
    scope: CoroutineScope,
    projectId: String,
    codingProjectRepository: CodingProjectRepository,
    previewLoading: MutableState<Boolean>,
    previewError: MutableState<Boolean>,
    previewReady: MutableState<Boolean>,
    onPreviewUrlChange: (String) -> Unit,
    previewUrl: String,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    projectType: CodingProjectType,
    previewVersion: MutableState<Int>
) {
    refreshPreviewStatus(
        scope,
        projectId,
        codingProjectRepository,
        previewLoading,
        previewError,
        previewReady,
        onPreviewUrlChange,
        previewUrl,
        previewChecking,
        previewStatus,
        projectType,
        previewVersion,
        true
    )
}

/**
 * Hands the screen's preview and project state to openCurrentProjectPreview in its positional
 * order, with the current previewUrl and the project repository.
 */
private fun openPreviewFromMessage(
    projectId: String,
    previewUrl: String,
    onOpenPreview: (String) -> Unit,
    projectName: String,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    onPreviewUrlChange: (String) -> Unit,
    projectInfo: MutableState<CodingProjectInfo?>,
    previewLoading: MutableState<Boolean>,
    previewError: MutableState<Boolean>,
    previewReady: MutableState<Boolean>,
    scope: CoroutineScope,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    previewVersion: MutableState<Int>,
    codingProjectRepository: CodingProjectRepository,
    url: String
) {
    openCurrentProjectPreview(
        projectId,
        previewUrl,
        onOpenPreview,
        projectName,
        productTrackingReporterState,
        onPreviewUrlChange,
        projectInfo,
        previewLoading,
        previewError,
        previewReady,
        scope,
        previewChecking,
        previewStatus,
        previewVersion,
        codingProjectRepository
    )
}

/**
 * Switches the share sheet to tab and loads that tab's data only when it is missing. The project
 * tab reloads when no project config is held; the artifact tab reloads when no share info is held
 * and none is loading.
 */
private fun onShareTabSelected(
    projectShareState: MutableState<CodingProjectShareUiState?>,
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    codingProjectRepository: CodingProjectRepository,
    projectId: String,
    artifactShareInfo: MutableState<CodingPreviewShareInfo?>,
    artifactShareLoading: MutableState<Boolean>,
    artifactShareRefreshing: MutableState<Boolean>,
    artifactShareError: MutableState<String?>,
    tab: CodingProjectShareTab
) {
    val current = projectShareState.value
    // A null share state stays null here, so the project branch below then finds no config and
    // requests the settings.
    projectShareState.value = current?.selectTab(tab)
    when (tab) {
        CodingProjectShareTab.Project -> {
            if (projectShareState.value?.projectConfig == null) {
                refreshProjectShareSettings(generation, scope, projectShareState, codingProjectRepository, projectId)
            }
        }
        CodingProjectShareTab.Artifact -> {
            // The loading check stops repeated selections of the artifact tab from starting a
            // second share info request while one runs.
            if (artifactShareInfo.value == null && !artifactShareLoading.value) {
                refreshShareInfo(
                    projectId,
                    scope,
                    artifactShareRefreshing,
                    artifactShareLoading,
                    codingProjectRepository,
                    artifactShareError,
                    artifactShareInfo
                )
            }
        }
    }
}

// Reloads the whole share access when nothing is loaded yet, else only the settings.
private fun retryProjectShare(
    projectShareState: MutableState<CodingProjectShareUiState?>,
    projectId: String,
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    projectShareAccess: MutableState<CodingProjectShareAccess?>,
    projectShareLoading: MutableState<Boolean>,
    codingProjectRepository: CodingProjectRepository,
    projectShareError: MutableState<String?>,
    artifactShareInfo: MutableState<CodingPreviewShareInfo?>,
    artifactShareLoading: MutableState<Boolean>,
    artifactShareRefreshing: MutableState<Boolean>
) {
    if (projectShareState.value == null) {
        refreshProjectShareAccess(
            projectId,
            generation,
            scope,
            projectShareAccess,
            projectShareState,
            projectShareLoading,
            codingProjectRepository,
            projectShareError,
            artifactShareInfo,
            artifactShareLoading,
            artifactShareRefreshing
        )
    } else {
        // A share state is already held here, so only the settings are requested; the access and
        // artifact share holders are not passed.
        refreshProjectShareSettings(generation, scope, projectShareState, codingProjectRepository, projectId)
    }
}

// Ignored while a previous batch of images is still being attached.
private fun onImagesPicked(
    scope: CoroutineScope,
    imageAttaching: MutableState<Boolean>,
    technicalReporter: CodingProjectTechnicalReporter,
    onAttachImages: suspend (List<String>) -> Unit,
    imageUrls: List<String>
) {
    if (!imageAttaching.value) {
        scope.launch {
            attachPreviewImages(imageUrls, technicalReporter, onAttachImages, imageAttaching)
        }
    }
}

/**
 * Converts the spec's CPU cores to a milli value and asks shouldOpenCodingScaleUpUpgradeDialog,
 * with d, whether an upgrade dialog is needed. If so, it builds the dialog state from function's
 * content for that milli value; otherwise it saves the spec in the background.
 */
private fun saveScaleSpec(
    d: Double?,
    function: (Double) -> CodingScaleUpDialogContent?,
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    state1: MutableState<CodingScaleUpUpgradeDialogState?>,
    reporter: CodingProjectTechnicalReporter,
    state2: MutableState<CodingProjectInfo?>,
    repository: CodingProjectRepository,
    s: String,
    state3: MutableState<Boolean>,
    spec: PreviewScaleSpec,
) {
    val previewScaleSpecCpuMilli = previewScaleSpecCpuMilli(spec.cpuCores)
    if (shouldOpenCodingScaleUpUpgradeDialog(d, previewScaleSpecCpuMilli)) {
        val state4 = resolveCodingScaleUpUpgradeDialogState(spec, function(previewScaleSpecCpuMilli))
        // Without a dialog state, state is set false, an error toast is shown and the spec is not
        // saved.
        if (state4 == null) {
            state.value = false
            CozeToastManager.showError("套餐权益加载失败，请稍后重试")
            return
        }
        // On the dialog path, state is set false and the resolved dialog state goes into state1;
        // no save is started.
        state.value = false
        state1.value = state4
    } else {
        // The save runs in the background, with the project info holder, the repository, s and
        // both flags handed to savePreviewScaleSpec.
        scope.launch {
            savePreviewScaleSpec(reporter, state2, repository, s, spec, state, state3)
        }
    }
}

/**
 * Reports a click on the QR-code save button, then writes the mini-program QR image in the
 * background. It does both only when state2 is false and a non-blank base64 code is held.
 */
private fun saveQrCode(
    state: State<CodingProductTrackingReporter?>,
    s: String,
    scope: CoroutineScope,
    state1: MutableState<CodingMiniProgramPreview?>,
    state2: MutableState<Boolean>,
    state3: MutableState<CodingProjectInfo?>,
    state4: MutableState<CodingMiniProgramPreviewChannel>,
    function: (String, String) -> Unit,
) {
    val preview = state1.value
    // A missing preview or code becomes an empty string, which the blank check below turns into no
    // action at all.
    val qrCodeBase64: String = preview?.qrCodeBase64 ?: ""
    // While state2 is true, a tap neither reports nor saves.
    if (!state2.value && !qrCodeBase64.isBlank()) {
        val value = state.value
        val info = state3.value
        val type = info?.type
        val preview1 = state1.value
        val appId = preview1?.appId ?: ""
        // Without an app id the channel's connector id is reported as the share id.
        safeReport(
            value,
            codingWorkSpaceActionEvent(
                "click",
                "save_qrcode_button",
                s,
                type,
                "保存",
                properties = mapOf("share_id" to if (appId.isBlank()) state4.value.connectorId else appId)
            )
        )
        // The report is sent before the launch, so a click is reported even if the later image
        // save fails.
        scope.launch {
            saveQrCodeImage(function, qrCodeBase64, state2)
        }
    }
}
