/*
 * Turns user intents and the reported results of asynchronous work into NewAgentStoreTransition
 * values, each holding the next NewAgentStoreUiState plus effects for the UI and commands for a
 * separate runner to execute. reduceIntent starts operations and raises their loading flags, and
 * reduceAction receives their outcomes and lowers those flags. Creation runs SubmitCreation,
 * CheckSubmissionQuota, SubmissionQuotaChecked, ValidateSubmission, SubmissionValidated and then
 * StartCreation, with quotaGateLoading held true across the chain. Local pairing moves through
 * LocalPairingState as pair codes and check results arrive. On a successful pairing, each detected
 * runtime gets a name refresh, and the refreshed name can then be validated.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest

/**
 * Gives zero or one request, so resolvePairResult can append a possibly missing refresh request to
 * its list without a null check.
 */
internal fun LocalRuntimeNameRefreshRequest?.orEmpty(): List<LocalRuntimeNameRefreshRequest> =
    if (this == null) emptyList() else listOf(this)

object NewAgentStoreReducer {
  // ValidateName resets that target's entry to null until NameValidated stores the new result; the
  // name-generation intents add a key to generatingNames, and NameGenerated removes the result's
  // target from that set.
  fun reduceIntent(state: NewAgentStoreUiState, intent: NewAgentStoreIntent): NewAgentStoreTransition = when (intent) {
    // quotaLoading stays true until QuotaLoaded or QuotaFailed clears it.
    NewAgentStoreIntent.LoadQuota -> NewAgentStoreTransition(
      state = state.copy(quotaLoading = true),
      commands = listOf(NewAgentStoreCommand.LoadQuota),
    )
    NewAgentStoreIntent.LoadPlan -> NewAgentStoreTransition(
      state = state,
      commands = listOf(NewAgentStoreCommand.LoadPlan),
    )
    // Clears the old list and error before loading, so neither is shown while TemplatesLoaded or
    // TemplatesFailed is pending.
    NewAgentStoreIntent.LoadTemplates -> NewAgentStoreTransition(
      state = state.copy(templatesLoading = true, templatesError = null, templates = emptyList()),
      commands = listOf(NewAgentStoreCommand.LoadTemplates),
    )
    is NewAgentStoreIntent.SubmitCreation -> if (state.quotaGateLoading) {
      // While a gate check is running, a repeat submit returns the state unchanged and sends no
      // command, so only one check is in flight at a time.
      NewAgentStoreTransition(state = state)
    } else {
      // The flag set here is cleared by every outcome in resolveSubmissionQuota except the one
      // that goes on to ValidateSubmission, and also by QuotaGateFailed and SubmissionValidated.
      NewAgentStoreTransition(
        state = state.copy(quotaGateLoading = true),
        commands = listOf(NewAgentStoreCommand.CheckSubmissionQuota(intent.submission)),
      )
    }
    is NewAgentStoreIntent.ValidateName -> NewAgentStoreTransition(
      state = state.copy(validations = state.validations + (intent.target to null)),
      commands = listOf(NewAgentStoreCommand.ValidateName(intent.target, intent.name)),
    )
    is NewAgentStoreIntent.GenerateTemplateName -> NewAgentStoreTransition(
      state = state.copy(generatingNames = state.generatingNames + "template"),
      commands = listOf(NewAgentStoreCommand.GenerateTemplateName(intent.templateId, intent.fallbackName)),
    )
    is NewAgentStoreIntent.GenerateCloudName -> NewAgentStoreTransition(
      state = state.copy(generatingNames = state.generatingNames + "cloud"),
      commands = listOf(NewAgentStoreCommand.GenerateCloudName(intent.frameworkId, intent.framework, intent.fallbackName)),
    )
    // Resets everything tied to the previous code, and lists StopPairPolling before
    // GeneratePairCode so polling for the old code is stopped first; pairCodeLoading stays true
    // until PairCodeGenerated or PairCodeFailed.
    NewAgentStoreIntent.GeneratePairCode -> NewAgentStoreTransition(
      state = state.copy(
        pairCode = null,
        pairCodeLoading = true,
        localCommandCopied = false,
        pairingState = LocalPairingState.Waiting,
        localRuntimes = emptyList(),
        localRuntimeProfileState = NewAgentLocalRuntimeProfileState(),
      ),
      commands = listOf(NewAgentStoreCommand.StopPairPolling, NewAgentStoreCommand.GeneratePairCode),
    )
    // Does the same reset as GeneratePairCode but requests no new code, so the loading flag goes
    // to false.
    NewAgentStoreIntent.ResetLocalConnection -> NewAgentStoreTransition(
      state = state.copy(
        pairCode = null,
        pairCodeLoading = false,
        localCommandCopied = false,
        pairingState = LocalPairingState.Waiting,
        localRuntimes = emptyList(),
        localRuntimeProfileState = NewAgentLocalRuntimeProfileState(),
      ),
      commands = listOf(NewAgentStoreCommand.StopPairPolling),
    )
    // The state always becomes Connecting, but RunPairPolling is sent only when a non-blank pair
    // code exists.
    NewAgentStoreIntent.StartPairPolling -> NewAgentStoreTransition(
      state = state.copy(
        pairingState = LocalPairingState.Connecting,
      ),
      commands = if (state.pairCode?.pairCode.isNullOrBlank()) emptyList() else listOf(NewAgentStoreCommand.RunPairPolling(false)),
    )
    // A Success state is kept so a finished pairing survives stopping; any other state falls back
    // to Waiting.
    NewAgentStoreIntent.StopPairPolling -> NewAgentStoreTransition(
      state = state.copy(
        pairingState = state.pairingState.takeIf { it is LocalPairingState.Success } ?: LocalPairingState.Waiting,
      ),
      commands = listOf(NewAgentStoreCommand.StopPairPolling),
    )
    // This is a one-off check: existing polling is stopped before CheckPairOnce is sent.
    NewAgentStoreIntent.CheckPairNow -> NewAgentStoreTransition(
      state = state.copy(
        pairingState = LocalPairingState.Connecting,
      ),
      commands = if (state.pairCode?.pairCode.isNullOrBlank()) {
        // With no usable pair code, nothing is sent.
        emptyList()
      } else {
        listOf(NewAgentStoreCommand.StopPairPolling, NewAgentStoreCommand.CheckPairOnce)
      },
    )
    // A null pairCode or null command becomes an empty string, and a blank command produces error
    // feedback instead of a copy effect.
    NewAgentStoreIntent.CopyLocalCommand -> {
      val command = state.pairCode?.command.orEmpty()
      if (command.isBlank()) {
        NewAgentStoreTransition(
          state = state,
          effects = listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, "连接命令还未生成")),
        )
      } else {
        NewAgentStoreTransition(
          state = state,
          effects = listOf(NewAgentStoreEffect.CopyLocalCommand(command)),
        )
      }
    }
    NewAgentStoreIntent.CopyDesktopDownloadLink -> NewAgentStoreTransition(
      state = state,
      effects = listOf(NewAgentStoreEffect.CopyDesktopDownloadLink("https://www.app.example/space-intro/brand")),
    )
    // Marks the command as copied until GeneratePairCode or ResetLocalConnection clears the flag,
    // and shows success feedback.
    NewAgentStoreIntent.LocalCommandCopied -> NewAgentStoreTransition(
      state = state.copy(localCommandCopied = true),
      effects = listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Success, "复制成功")),
    )
    is NewAgentStoreIntent.DetectLocalRuntimes -> {
      // distinctBy keeps the first runtime for each id, so ids [a, b, a] give [a, b]; detect
      // receives intent.runtimes as delivered.
      val nextState = state.copy(localRuntimes = intent.runtimes.distinctBy { it.id })
        .let { item ->
          item.copy(localRuntimeProfileState = item.localRuntimeProfileState.detect(intent.runtimes))
        }
      NewAgentStoreTransition(state = nextState)
    }
    is NewAgentStoreIntent.ToggleLocalRuntime -> NewAgentStoreTransition(
      state = state.copy(
        localRuntimeProfileState = state.localRuntimeProfileState.toggle(intent.runtimeId),
      ),
    )
    is NewAgentStoreIntent.EditLocalRuntimeName -> {
      // After the edit, the runtime's entry in validationInputs is looked up; with no entry, the
      // edit is kept and no validation starts.
      val nextProfileState = state.localRuntimeProfileState.editName(intent.runtimeId, intent.name)
      val validationInput = nextProfileState.validationInputs().firstOrNull { it.runtimeId == intent.runtimeId }
      // beginValidation returns the updated profile state and, when present, the request that
      // becomes a ValidateLocalName command.
      val validationStart = validationInput?.let { nextProfileState.beginValidation(it) }
      NewAgentStoreTransition(
        state = state.copy(localRuntimeProfileState = validationStart?.state ?: nextProfileState),
        commands = validationStart?.request?.let { listOf(NewAgentStoreCommand.ValidateLocalName(it)) }.orEmpty(),
      )
    }
    is NewAgentStoreIntent.RefreshLocalRuntimeName -> {
      // Only runtimes already in localRuntimes can be refreshed; an unknown id leaves the state
      // unchanged and sends no command.
      val refreshItem = state.localRuntimes.firstOrNull { it.id == intent.runtimeId }
      val refreshStart = refreshItem?.let { state.localRuntimeProfileState.beginRefresh(it) }
      NewAgentStoreTransition(
        state = state.copy(localRuntimeProfileState = refreshStart?.state ?: state.localRuntimeProfileState),
        commands = refreshStart?.request?.let { listOf(NewAgentStoreCommand.RefreshLocalName(it)) }.orEmpty(),
      )
    }
  }

  // QuotaCheckFailed keeps the gate raised and goes straight to ValidateSubmission, so a failed
  // quota check does not stop creation. PairChecking keeps Recognizing and otherwise shows
  // Connecting.
  fun reduceAction(state: NewAgentStoreUiState, action: NewAgentStoreAction): NewAgentStoreTransition = when (action) {
    is NewAgentStoreAction.QuotaLoaded -> NewAgentStoreTransition(
      state = state.copy(quotaLoading = false, quota = action.quota),
    )
    is NewAgentStoreAction.QuotaFailed -> NewAgentStoreTransition(
      state = state.copy(quotaLoading = false),
      effects = listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, action.message)),
    )
    is NewAgentStoreAction.PlanLoaded -> NewAgentStoreTransition(
      state = state.copy(isFreePlan = action.isFreePlan),
    )
    is NewAgentStoreAction.SubmissionQuotaChecked -> resolveSubmissionQuota(state, action)
    is NewAgentStoreAction.QuotaCheckFailed -> NewAgentStoreTransition(
      state = state.copy(quotaGateLoading = true),
      commands = listOf(NewAgentStoreCommand.ValidateSubmission(action.submission)),
    )
    is NewAgentStoreAction.QuotaGateFailed -> NewAgentStoreTransition(
      state = state.copy(quotaGateLoading = false),
      effects = listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, action.message)),
    )
    is NewAgentStoreAction.SubmissionValidated -> {
      // For Local submissions, the create items are rebuilt from the current runtimes and compared
      // by equality with the submitted agents; if runtimes were edited while validation ran,
      // creation is blocked.
      val localChanged = action.submission is NewAgentCreationSubmission.Local &&
        state.localRuntimeProfileState.createItems(state.localRuntimes) != action.submission.agents
      // The gate is lowered in all three outcomes, which ends the chain started by SubmitCreation.
      NewAgentStoreTransition(
        state = state.copy(quotaGateLoading = false),
        effects = if (localChanged) {
          // A changed local selection is checked before errorMessage, so its message takes
          // priority over a validator error.
          listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, "接入项已变化，请重新提交"))
        } else if (action.errorMessage == null) {
          // This is the only place StartCreation is emitted.
          listOf(NewAgentStoreEffect.StartCreation(action.submission))
        } else {
          listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, action.errorMessage))
        },
      )
    }
    is NewAgentStoreAction.TemplatesLoaded -> NewAgentStoreTransition(
      state = state.copy(templatesLoading = false, templatesError = null, templates = action.templates),
    )
    is NewAgentStoreAction.TemplatesFailed -> NewAgentStoreTransition(
      state = state.copy(templatesLoading = false, templatesError = action.message, templates = emptyList()),
    )
    is NewAgentStoreAction.NameValidated -> NewAgentStoreTransition(
      state = state.copy(validations = state.validations + (action.target to action.validation)),
    )
    is NewAgentStoreAction.NameGenerated -> NewAgentStoreTransition(
      state = state.copy(
        generatedNames = state.generatedNames + (action.result.target to action.result),
        generatingNames = state.generatingNames - action.result.target,
      ),
    )
    is NewAgentStoreAction.PairCodeGenerated -> NewAgentStoreTransition(
      state = state.copy(pairCodeLoading = false, pairCode = action.pairCode),
    )
    is NewAgentStoreAction.PairCodeFailed -> NewAgentStoreTransition(
      state = state.copy(pairCodeLoading = false, pairCode = null),
      effects = listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, action.message)),
    )
    is NewAgentStoreAction.PairChecking -> NewAgentStoreTransition(
      state = state.copy(
        pairingState = state.pairingState.takeIf { it is LocalPairingState.Recognizing } ?: LocalPairingState.Connecting,
      ),
    )
    is NewAgentStoreAction.PairChecked -> resolvePairResult(state, action)
    // Replaces whatever pairing state is current.
    NewAgentStoreAction.PairTimedOut -> NewAgentStoreTransition(
      state = state.copy(pairingState = LocalPairingState.TimedOut),
    )
    is NewAgentStoreAction.LocalNameValidated -> NewAgentStoreTransition(
      state = state.copy(
        localRuntimeProfileState = state.localRuntimeProfileState.finishValidation(action.request, action.validation),
      ),
    )
    is NewAgentStoreAction.LocalNameRefreshed -> {
      // Applies the generated name, then runs the same lookup and validation as
      // EditLocalRuntimeName, so a refreshed name is checked like a typed one.
      val refreshedState = state.localRuntimeProfileState.finishRefresh(action.request, action.generatedName)
      val validationInput = refreshedState.validationInputs().firstOrNull { it.runtimeId == action.request.runtimeId }
      val validationStart = validationInput?.let { refreshedState.beginValidation(it) }
      NewAgentStoreTransition(
        state = state.copy(localRuntimeProfileState = validationStart?.state ?: refreshedState),
        commands = validationStart?.request?.let { listOf(NewAgentStoreCommand.ValidateLocalName(it)) }.orEmpty(),
      )
    }
  }

  // Always stores the returned quota, then checks in order: upgrade needed, not allowed, local
  // selection changed, and otherwise continue to validation.
  private fun resolveSubmissionQuota(
    state: NewAgentStoreUiState,
    action: NewAgentStoreAction.SubmissionQuotaChecked,
  ): NewAgentStoreTransition {
    val submission = action.submission
    val gate = resolveAgentCreationGate(action.quota, submission.kind, submission.requestedCount)
    // This is null for non-Local submissions; it is compared only in the Local branch.
    val currentLocalAgents = (submission as? NewAgentCreationSubmission.Local)
      ?.let { state.localRuntimeProfileState.createItems(state.localRuntimes) }
    // Because requiresSubscription is tested first, a gate that both requires a subscription and
    // is not allowed opens the upgrade dialog instead of showing an error.
    return when {
      gate.requiresSubscription -> NewAgentStoreTransition(
        state = state.copy(quota = action.quota, quotaGateLoading = false),
        effects = listOf(NewAgentStoreEffect.OpenUpgradeDialog(submission.upgradeRequest())),
      )
      !gate.allowed -> NewAgentStoreTransition(
        state = state.copy(quota = action.quota, quotaGateLoading = false),
        effects = listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, "权益加载失败，请重试")),
      )
      // Uses the profile state's own submissionError message when it has one, and otherwise a
      // generic message saying the selection changed.
      submission is NewAgentCreationSubmission.Local && currentLocalAgents != submission.agents -> NewAgentStoreTransition(
        state = state.copy(quota = action.quota, quotaGateLoading = false),
        effects = listOf(
          NewAgentStoreEffect.ShowFeedback(
            AgentFeedbackKind.Error,
            state.localRuntimeProfileState.submissionError(state.localRuntimes)
              ?: "接入项已变化，请重新提交",
          ),
        ),
      )
      else -> NewAgentStoreTransition(
        state = state.copy(quota = action.quota, quotaGateLoading = true),
        commands = listOf(NewAgentStoreCommand.ValidateSubmission(submission)),
      )
    }
  }

  // Maps the submission subtype to its upgrade entry point; kind and requestedCount come from the
  // submission itself.
  private fun NewAgentCreationSubmission.upgradeRequest(): UpgradeDialogRequest {
    val entry = when (this) {
      is NewAgentCreationSubmission.Template -> AgentCreationUpgradeEntry.Template
      is NewAgentCreationSubmission.Cloud -> AgentCreationUpgradeEntry.Cloud
      is NewAgentCreationSubmission.Local -> AgentCreationUpgradeEntry.Local
    }
    return agentCreationUpgradeRequest(kind, entry, requestedCount)
  }

  private fun resolvePairResult(
    state: NewAgentStoreUiState,
    action: NewAgentStoreAction.PairChecked,
  ): NewAgentStoreTransition {
    val result = action.result
    // On success, the device in the response wins, with a fallback to the device remembered by
    // Recognizing or Success.
    val nextPairingState = result.fold(
      onSuccess = { pairData ->
        val currentDevice = when (state.pairingState) {
          is LocalPairingState.Recognizing -> state.pairingState.device
          is LocalPairingState.Success -> state.pairingState.device
          else -> null
        }
        val device = pairData.device ?: currentDevice
        if (pairData.paired && pairData.frameworks.isNotEmpty() && !device?.id.isNullOrBlank()) {
          // Success requires paired, at least one framework and a non-blank device id; for
          // example, paired with no frameworks but a known device gives Recognizing.
          LocalPairingState.Success(pairData.frameworks, device)
        } else if (device != null) {
          LocalPairingState.Recognizing(device)
        } else if (action.manual) {
          // A manual check with nothing identified returns to Waiting, while an automatic one
          // stays Connecting.
          LocalPairingState.Waiting
        } else {
          LocalPairingState.Connecting
        }
      },
      onFailure = {
        if (action.manual) {
          // On failure, a manual check returns to Waiting; an automatic check keeps Recognizing
          // and otherwise shows Connecting.
          LocalPairingState.Waiting
        } else {
          state.pairingState.takeIf { current -> current is LocalPairingState.Recognizing } ?: LocalPairingState.Connecting
        }
      },
    )
    // localRuntimes stays null unless the new state is Success; frameworks whose toRuntimeOption
    // is null are dropped, and duplicate ids keep the first entry.
    val localRuntimes = (nextPairingState as? LocalPairingState.Success)
      ?.frameworks
      ?.mapNotNull { it.toRuntimeOption() }
      ?.distinctBy { it.id }
    val detectedProfileState = localRuntimes?.let { state.localRuntimeProfileState.detect(it) }
    // Starts a name refresh for every detected runtime and collects the resulting requests.
    val refreshRequests = localRuntimes?.fold(
      initial = LocalRuntimeRefreshRequests(detectedProfileState ?: state.localRuntimeProfileState),
    ) { requests, runtime ->
      val refresh = requests.profileState.beginRefresh(runtime)
      // Each step starts from the profile state returned by the previous beginRefresh, so the
      // refreshes add up; a null request adds nothing.
      LocalRuntimeRefreshRequests(
        profileState = refresh.state,
        requests = requests.requests + refresh.request.orEmpty(),
      )
    }
    // When pairing did not succeed, the runtimes and profile state are kept unchanged.
    val nextState = state.copy(
      pairingState = nextPairingState,
      localRuntimes = localRuntimes ?: state.localRuntimes,
      localRuntimeProfileState = refreshRequests?.profileState
        ?: detectedProfileState
        ?: state.localRuntimeProfileState,
    )
    // Feedback goes only to manual checks, tested in order: failure, paired with no frameworks,
    // then not paired. Paired with frameworks but a blank device id shows nothing.
    val effects = when {
      action.manual && result.isFailure -> listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, "没有识别到本地 Agent，请重试"))
      // The comparison uses == true because the let yields null when the result is a failure.
      action.manual && result.getOrNull()?.let { it.paired && it.frameworks.isEmpty() } == true -> {
        listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, "连接成功，但未检测到可接入的 Agent"))
      }
      // The comparison uses == false so a null from a failed result does not match; failure was
      // already handled above.
      action.manual && result.getOrNull()?.paired == false -> {
        listOf(NewAgentStoreEffect.ShowFeedback(AgentFeedbackKind.Error, "没有识别到本地 Agent，请重试"))
      }
      else -> emptyList()
    }
    // For a manual check, StopPairPolling comes first, followed by one RefreshLocalName per
    // request in runtime order.
    val commands = buildList {
      if (action.manual) {
        add(NewAgentStoreCommand.StopPairPolling)
      }
      refreshRequests?.requests.orEmpty().forEach { request ->
        add(NewAgentStoreCommand.RefreshLocalName(request))
      }
    }
    return NewAgentStoreTransition(nextState, effects, commands)
  }
}
