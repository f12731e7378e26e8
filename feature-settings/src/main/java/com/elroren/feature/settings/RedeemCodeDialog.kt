/*
 * Runs a two-step redeem-code dialog. The user types a code, asks the repository for a preview,
 * then confirms the redemption, and each step is reported as a diagnostic event. The composable
 * keeps the input, error text, preview and loading flag as state and passes setters as callbacks
 * into requestPreview and confirmRedeem, which run the repository calls in the composition's
 * coroutine scope. RedeemCodeRequestGate links these parts: every request takes a token from
 * beginRequest, and editing the code or closing the dialog calls invalidate, so a response for an
 * older token is dropped. The primary button previews while no preview is held and confirms once
 * one is.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.elroren.domain.commerce.RedeemCodePreview
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.commerce.RedeemDiagnosticAction
import com.elroren.domain.commerce.RedeemDiagnosticRejectCategory
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders nothing while visible is false. onRedeemed receives the confirm request's token, the
 * snapshot and hasEnterprise values passed in here, and the confirmed preview. Non-root users get
 * a disabled primary action through enabled = isRootUser, and both helpers block them again.
 */
@Composable
internal fun RedeemCodeDialog(
  visible: Boolean,
  traceId: String,
  redeemScope: RedeemCodeScope,
  requestGate: RedeemCodeRequestGate,
  commerceSnapshot: RedeemCommerceRefreshSnapshot,
  redeemCodeRepository: RedeemCodeRepository,
  messages: RedeemCodeMessages = RedeemCodeMessages(),
  inclineCoinUrlMap: Map<Int, String>? = null,
  userLevelText: Map<Int, String>? = null,
  isRootUser: Boolean,
  hasEnterprise: Boolean,
  onDismiss: () -> Unit,
  onRedeemed: (
    RedeemCodeRequestToken,
    RedeemCommerceRefreshSnapshot,
    RedeemCodePreview,
    Boolean
  ) -> Unit,
) {
  // This return comes before every remember call, so the state below leaves the composition while
  // the dialog is hidden. Reopening the dialog therefore starts with an empty code, no error and
  // no preview.
  if (!visible) return

  // Past the early return, visible is always true, so the key stays constant for the whole time
  // the dialog is shown.
  var redeemCode by remember(visible) { mutableStateOf("") }
  var errorText by remember(visible) { mutableStateOf("") }
  var preview by remember(visible) { mutableStateOf<RedeemCodePreview?>(null) }
  var isLoading by remember(visible) { mutableStateOf(false) }
  val scope = rememberCoroutineScope()

  val focusManager = LocalFocusManager.current
  val inputFocusRequester = remember { FocusRequester() }
  // Trimmed once per composition and used for every request and report, so "  AB12 " is sent as
  // "AB12". A code made only of spaces becomes blank and hits the empty-code guard.
  val normalizedCode = redeemCode.trim()
  val hasPreview = preview != null

  // Invalidating first makes any in-flight response fail its isCurrent check. That stale path
  // returns without calling onLoadingChange(false), so the loading flag has to be cleared here.
  fun closeDialog() {
    requestGate.invalidate()
    isLoading = false
    onDismiss()
  }

  // Focus goes to the input each time the dialog is shown, so the user can type at once.
  LaunchedEffect(visible) {
    if (visible) {
      inputFocusRequester.requestFocus()
    }
  }

  // Back presses and outside taps are ignored while a request runs, so the dialog can only be
  // closed when idle.
  RedeemCodeDialogFrame(
    onDismissRequest = {
      if (!isLoading) {
        closeDialog()
      }
    },
    header = {
      Box(modifier = Modifier.fillMaxWidth()) {
        Text(
          text = messages.title,
          modifier = Modifier.align(Alignment.Center),
          color = SettingsPrimaryText,
          textAlign = TextAlign.Center,
          maxLines = 1,
          style = CozeTokens.Typography.lg18Medium,
        )
        // The close button is disabled while loading for the same reason as the dismiss request.
        Surface(
          modifier = Modifier
            .align(Alignment.CenterEnd)
            .size(CozeTokens.Spacing.app(24))
            .semantics { contentDescription = "关闭" }
            .cozeClickable(enabled = !isLoading, onClick = ::closeDialog),
          shape = CircleShape,
          color = SettingsPressedBackground,
        ) {
          Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
      }
    },
    message = {
      Text(
        text = messages.description,
        modifier = Modifier.fillMaxWidth(),
        color = SettingsSecondaryText,
        textAlign = TextAlign.Center,
        style = CozeTokens.Typography.sm14,
      )
      if (preview != null) {
        // The card replaces the input once a preview exists. From then on, errors from the confirm
        // step appear below the card, because no input field is left to carry them.
        RedeemPreviewCard(
          preview = preview!!,
          messages = messages,
          coinUrls = inclineCoinUrlMap,
          planNames = userLevelText,
        )

        if (errorText.isNotBlank()) {
          RedeemErrorText(text = errorText)
        }
      } else {
        // Editing invalidates the gate, clears the error and drops the preview, so a preview can
        // never belong to text other than what the user last typed.
        RedeemCodeInput(
          value = redeemCode,
          enabled = !isLoading,
          errorText = errorText,
          placeholder = messages.inputPlaceholder,
          focusRequester = inputFocusRequester,
          onValueChange = {
            requestGate.invalidate()
            redeemCode = it
            errorText = ""
            preview = null
          },
          onDone = {
            focusManager.clearFocus()
            requestPreview(
              normalizedCode = normalizedCode,
              isRootUser = isRootUser,
              messages = messages,
              requestGate = requestGate,
              traceId = traceId,
              redeemScope = redeemScope,
              scope = scope,
              isLoading = isLoading,
              onLoadingChange = { isLoading = it },
              onErrorChange = { errorText = it },
              onPreviewChange = { preview = it },
              redeemCodeRepository = redeemCodeRepository,
            )
          },
        )
      }
    },
    footer = {
      RedeemDialogAction(
        hasPreview = hasPreview,
        loading = isLoading,
        enabled = isRootUser,
        messages = messages,
        onPrimary = {
          if (hasPreview) {
            // A preview is held, so the primary action confirms the previewed code.
            confirmRedeem(
              normalizedCode = normalizedCode,
              messages = messages,
              isRootUser = isRootUser,
              requestGate = requestGate,
              commerceSnapshot = commerceSnapshot,
              hasEnterprise = hasEnterprise,
              traceId = traceId,
              redeemScope = redeemScope,
              scope = scope,
              isLoading = isLoading,
              onLoadingChange = { isLoading = it },
              onErrorChange = { errorText = it },
              preview = preview,
              redeemCodeRepository = redeemCodeRepository,
              onRedeemed = onRedeemed,
            )
          } else {
            // With no preview yet, the primary action behaves like the keyboard's done action.
            requestPreview(
              normalizedCode = normalizedCode,
              isRootUser = isRootUser,
              messages = messages,
              requestGate = requestGate,
              traceId = traceId,
              redeemScope = redeemScope,
              scope = scope,
              isLoading = isLoading,
              onLoadingChange = { isLoading = it },
              onErrorChange = { errorText = it },
              onPreviewChange = { preview = it },
              redeemCodeRepository = redeemCodeRepository,
            )
          }
        },
      )
    },
  )
}

/**
 * Fire-and-forget: each event is launched in the given scope, so callers never wait on reporting.
 * The optional arguments default to empty strings and the None category.
 */
private fun report(
  scope: CoroutineScope,
  repository: RedeemCodeRepository,
  traceId: String,
  isRootUser: Boolean,
  redeemScope: RedeemCodeScope,
  stage: String,
  result: String,
  action: RedeemDiagnosticAction,
  attemptId: String = "",
  code: String = "",
  errorType: String = "",
  category: RedeemDiagnosticRejectCategory = RedeemDiagnosticRejectCategory.None,
) {
  scope.launch {
    repository.reportDiagnostic(
      redeemDiagnosticEvent(
        traceId = traceId,
        attemptId = attemptId,
        stage = stage,
        result = result,
        action = action,
        isRootUser = isRootUser,
        redeemScope = redeemScope,
        redeemCode = code,
        errorType = errorType,
        rejectCategory = category,
      ),
    )
  }
}

/**
 * The preview_clicked event is reported before the guards, so blocked attempts are logged too. The
 * non-root check runs before the empty-code check, so a non-root user with an empty code gets the
 * non-root error.
 */
private fun requestPreview(
  normalizedCode: String,
  isRootUser: Boolean,
  messages: RedeemCodeMessages,
  requestGate: RedeemCodeRequestGate,
  traceId: String,
  redeemScope: RedeemCodeScope,
  scope: CoroutineScope,
  isLoading: Boolean,
  onLoadingChange: (Boolean) -> Unit,
  onErrorChange: (String) -> Unit,
  onPreviewChange: (RedeemCodePreview?) -> Unit,
  redeemCodeRepository: RedeemCodeRepository,
) {
  // isLoading is the value captured at composition time, and it blocks repeat taps while a request
  // is running.
  if (isLoading) return
  report(
    scope,
    redeemCodeRepository,
    traceId,
    isRootUser,
    redeemScope,
    "preview_clicked",
    "started",
    RedeemDiagnosticAction.Preview,
    code = normalizedCode,
  )
  if (!isRootUser) {
    onErrorChange(messages.redeemFailedError)
    report(
      scope,
      redeemCodeRepository,
      traceId,
      isRootUser,
      redeemScope,
      "preview_blocked_non_root",
      "blocked",
      RedeemDiagnosticAction.Preview,
      code = normalizedCode,
      category = RedeemDiagnosticRejectCategory.NonRoot,
    )
    return
  }
  if (normalizedCode.isBlank()) {
    onErrorChange(messages.emptyCodeError)
    report(
      scope,
      redeemCodeRepository,
      traceId,
      isRootUser,
      redeemScope,
      "preview_blocked_empty_code",
      "blocked",
      RedeemDiagnosticAction.Preview,
      category = RedeemDiagnosticRejectCategory.EmptyCode,
    )
    return
  }

  // The loading flag, error and old preview are cleared before the request starts, so the UI never
  // shows a previous result next to a new spinner.
  onLoadingChange(true)
  onErrorChange("")
  onPreviewChange(null)
  // This token is compared after the network call returns. Any later beginRequest or invalidate
  // call makes it stale.
  val requestToken = requestGate.beginRequest()
  // One attempt id ties together the started event and the stale, success or failure event for
  // this request.
  val diagnosticAttemptId = newRedeemDiagnosticId("attempt")
  report(
    scope,
    redeemCodeRepository,
    traceId,
    isRootUser,
    redeemScope,
    "preview_request_started",
    "started",
    RedeemDiagnosticAction.Preview,
    attemptId = diagnosticAttemptId,
    code = normalizedCode,
  )
  // The repository receives the same trace and attempt ids, so its own events can be joined with
  // the ones reported here.
  val diagnosticContext = redeemDiagnosticContext(
    traceId = traceId,
    attemptId = diagnosticAttemptId,
    isRootUser = isRootUser,
    redeemScope = redeemScope,
    code = normalizedCode,
  )
  scope.launch {
    val previewResult = redeemCodeRepository.preview(normalizedCode, diagnosticContext)
    // A newer request or a dismissal superseded this one; drop the response.
    if (!requestGate.isCurrent(requestToken)) {
      redeemCodeRepository.reportDiagnostic(
        redeemDiagnosticEvent(
          traceId = traceId,
          attemptId = diagnosticAttemptId,
          stage = "preview_stale_dropped",
          result = "dropped",
          action = RedeemDiagnosticAction.Preview,
          isRootUser = isRootUser,
          redeemScope = redeemScope,
          redeemCode = normalizedCode,
          rejectCategory = RedeemDiagnosticRejectCategory.Stale,
        ),
      )
      return@launch
    }
    previewResult
      .onSuccess {
        // Setting the preview swaps the input for the preview card and switches the primary action
        // to confirm.
        onPreviewChange(it)
        redeemCodeRepository.reportDiagnostic(
          redeemDiagnosticEvent(
            traceId = traceId,
            attemptId = diagnosticAttemptId,
            stage = "preview_success",
            result = "success",
            action = RedeemDiagnosticAction.Preview,
            isRootUser = isRootUser,
            redeemScope = redeemScope,
            redeemCode = normalizedCode,
          ),
        )
      }
      .onFailure {
        // The failure is mapped to user text from the messages and the code.
        onErrorChange(redeemCodePreviewErrorMessage(it, messages, normalizedCode))
        redeemCodeRepository.reportDiagnostic(
          redeemDiagnosticEvent(
            traceId = traceId,
            attemptId = diagnosticAttemptId,
            stage = "preview_failure",
            result = "failure",
            action = RedeemDiagnosticAction.Preview,
            isRootUser = isRootUser,
            redeemScope = redeemScope,
            redeemCode = normalizedCode,
            errorType = it::class.simpleName ?: "Unknown",
            rejectCategory = RedeemDiagnosticRejectCategory.Unknown,
          ),
        )
      }
    // Reached after either branch, so loading ends for every non-stale response.
    onLoadingChange(false)
  }
}

/**
 * Unlike the preview path, the current preview is not cleared, so the card stays visible while the
 * confirm request runs. The preview check comes before the root check.
 */
private fun confirmRedeem(
  normalizedCode: String,
  messages: RedeemCodeMessages,
  isRootUser: Boolean,
  requestGate: RedeemCodeRequestGate,
  commerceSnapshot: RedeemCommerceRefreshSnapshot,
  hasEnterprise: Boolean,
  traceId: String,
  redeemScope: RedeemCodeScope,
  scope: CoroutineScope,
  isLoading: Boolean,
  onLoadingChange: (Boolean) -> Unit,
  onErrorChange: (String) -> Unit,
  preview: RedeemCodePreview?,
  redeemCodeRepository: RedeemCodeRepository,
  onRedeemed: (
    RedeemCodeRequestToken,
    RedeemCommerceRefreshSnapshot,
    RedeemCodePreview,
    Boolean,
  ) -> Unit,
) {
  if (isLoading) return
  report(
    scope,
    redeemCodeRepository,
    traceId,
    isRootUser,
    redeemScope,
    "confirm_clicked",
    "started",
    RedeemDiagnosticAction.Confirm,
    code = normalizedCode,
  )
  // Reports and shows a failure if confirm is reached without a preview, even though the caller
  // only chooses confirm when one exists.
  if (preview == null) {
    onErrorChange(messages.redeemFailedError)
    report(
      scope,
      redeemCodeRepository,
      traceId,
      isRootUser,
      redeemScope,
      "confirm_blocked_no_preview",
      "blocked",
      RedeemDiagnosticAction.Confirm,
      code = normalizedCode,
      category = RedeemDiagnosticRejectCategory.NoPreview,
    )
    return
  }
  if (!isRootUser) {
    onErrorChange(messages.redeemFailedError)
    report(
      scope,
      redeemCodeRepository,
      traceId,
      isRootUser,
      redeemScope,
      "confirm_blocked_non_root",
      "blocked",
      RedeemDiagnosticAction.Confirm,
      code = normalizedCode,
      category = RedeemDiagnosticRejectCategory.NonRoot,
    )
    return
  }

  onLoadingChange(true)
  onErrorChange("")
  // Taking a new token makes the preview's token stale, so only this confirm response counts from
  // here on.
  val requestToken = requestGate.beginRequest()
  val diagnosticAttemptId = newRedeemDiagnosticId("attempt")
  val diagnosticContext = redeemDiagnosticContext(
    traceId = traceId,
    attemptId = diagnosticAttemptId,
    isRootUser = isRootUser,
    redeemScope = redeemScope,
    code = normalizedCode,
  )
  scope.launch {
    val confirmResult = redeemCodeRepository.confirm(normalizedCode, diagnosticContext)
    // A newer request or a dismissal superseded this one; drop the response.
    if (!requestGate.isCurrent(requestToken)) return@launch
    confirmResult
      .onSuccess {
        // A successful call can still carry a rejection. A null failureMessage is the only case
        // treated as redeemed; otherwise the message built from success, rejectReason and the
        // fallback is shown.
        val failureMessage = redeemCodeConfirmErrorMessage(
          success = it.success,
          rejectReason = it.rejectReason,
          fallback = messages.redeemFailedError,
          redeemCode = normalizedCode,
        )
        if (failureMessage == null) {
          // The preview passed here is the same one checked above, and the token is the confirm
          // request's own token.
          onRedeemed(
            requestToken,
            commerceSnapshot,
            preview,
            hasEnterprise,
          )
        } else {
          onErrorChange(failureMessage)
        }
      }
      .onFailure {
        onErrorChange(redeemCodeConfirmRequestErrorMessage(it, messages, normalizedCode))
      }
    // Loading is cleared even after onRedeemed, so the dialog stays usable if the caller keeps it
    // open.
    onLoadingChange(false)
  }
}
