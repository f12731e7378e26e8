/*
 * Shows a full-screen avatar viewer with a change button, then crops the picked image and runs the
 * avatar update while reporting progress and failures. After cropping, onAvatarCropped launches
 * updateUserAvatar, which uploads the image, writes the returned URL to the profile and refreshes
 * user info. Each step is pushed into a phase state that keeps the crop overlay busy until the
 * result arrives and the phase goes back to Idle. Failures are turned into user-facing messages,
 * and technical errors go to an AvatarTechnicalReporter. Cancellation errors are not reported.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserInfo
import com.elroren.ui.components.avatar.AvatarTechnicalOperation
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import com.elroren.ui.components.avatar.CozeAvatarCropImage
import com.elroren.ui.components.avatar.CozeAvatarCropOverlay
import com.elroren.ui.components.avatar.reportSafely
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.theme.CozeTokens

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

@Composable
fun UserAvatarCropOverlay(
  candidate: UserAvatarImageCandidate?,
  uploader: UserAvatarUploader?,
  authRepository: AuthRepository,
  errorCodeResolver: AuthErrorCodeResolver,
  onDismiss: () -> Unit,
  onSubmitted: (UserAvatarUpdateResult.Submitted) -> Unit,
  onFailure: (String) -> Unit,
  technicalReporter: AvatarTechnicalReporter = AvatarTechnicalReporter.None,
) {
  // With no candidate nothing is composed and no phase state is remembered, so the overlay
  // disappears as soon as the candidate is cleared.
  if (candidate == null) return

  // The phase is keyed on the candidate, so picking a new image starts again from Idle.
  val phase = remember(candidate) { mutableStateOf(UserAvatarUpdatePhase.Idle) }
  val scope = rememberCoroutineScope()

  // Any phase other than Idle marks the crop overlay busy, so it stays busy from the first phase
  // change until onAvatarCropped resets the phase.
  CozeAvatarCropOverlay(
    image = CozeAvatarCropImage(candidate.fileName, candidate.mimeType, candidate.content),
    busy = phase.value != UserAvatarUpdatePhase.Idle,
    onDismiss = onDismiss,
    onSave = { cropped ->
      onAvatarCropped(uploader, onSubmitted, scope, technicalReporter, onFailure, errorCodeResolver, authRepository, phase, cropped)
    },
    onFailure = onFailure,
    technicalReporter = technicalReporter,
  )
}

/**
 * Uploads a cropped avatar and points the profile at it, moving [avatarState] through the update
 * phases and back to Idle. Without an uploader nothing starts and the failure is reported.
 */
fun onAvatarCropped(
  uploader: UserAvatarUploader?,
  onSubmitted: (UserAvatarUpdateResult.Submitted) -> Unit,
  scope: CoroutineScope,
  technicalReporter: AvatarTechnicalReporter,
  onFailure: (String) -> Unit,
  errorCodeResolver: AuthErrorCodeResolver,
  authRepository: AuthRepository,
  avatarState: MutableState<UserAvatarUpdatePhase>,
  cropped: CozeAvatarCropImage,
): Job? {
  // A missing uploader fails straight away: no coroutine is launched and the phase never leaves
  // Idle, so the overlay never becomes busy.
  val currentUploader = uploader ?: run {
    onFailure("头像上传能力未接入")
    return null
  }
  return scope.launch {
    // When the crop carries no MIME type, the upload is sent as "image/png".
    val result = updateUserAvatar(
      image = UserAvatarUploadImage(
        cropped.fileName,
        cropped.mimeType ?: "image/png",
        cropped.content,
      ),
      uploader = currentUploader,
      updateProfileAvatar = { avatarUrl ->
        authRepository.updateUserProfile(avatar = avatarUrl)
      },
      refreshUserInfo = {
        authRepository.getUserInfo(forceRefresh = true)
      },
      onPhaseChanged = { avatarState.value = it },
      technicalReporter = technicalReporter,
    )
    // Each result variant is routed to exactly one callback. Upload and profile failures are
    // mapped to different messages, and only the profile path uses the error code resolver.
    when (result) {
      is UserAvatarUpdateResult.Submitted -> onSubmitted(result)
      is UserAvatarUpdateResult.UploadFailed -> {
        onFailure(userAvatarUploadErrorMessage(result.error))
      }
      is UserAvatarUpdateResult.ProfileUpdateFailed -> {
        onFailure(userAvatarProfileUpdateErrorMessage(result.error, errorCodeResolver))
      }
    }
    // Reset after every completed result, success or failure, so the overlay is no longer busy.
    // updateUserAvatar itself never sets Idle.
    avatarState.value = UserAvatarUpdatePhase.Idle
  }
}

/**
 * The resolved error code that userAvatarProfileUpdateErrorMessage compares against to pick its
 * dedicated review message instead of the generic detail text.
 */
private const val AvatarReviewNotPassCode = "788974002"

@Composable
fun UserAvatarEditorOverlay(
  available: Boolean,
  info: UserInfo?,
  avatarImage: @Composable (
    avatarName: String?,
    avatarUrl: String?,
    size: Dp,
    fallback: @Composable () -> Unit,
  ) -> Unit,
  backIcon: ImageVector,
  cameraIcon: ImageVector,
  onBack: () -> Unit,
  onPickImage: () -> Unit,
) {
  // Nothing is drawn unless editing is available and user info is loaded.
  if (!available || info == null) return

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(Color.Black),
    contentAlignment = Alignment.TopStart,
  ) {
    Icon(
      imageVector = backIcon,
      contentDescription = "返回",
      tint = Color.White,
      modifier = Modifier
        .align(Alignment.TopStart)
        .cozeStatusBarsPadding()
        .padding(CozeTokens.Spacing.s4)
        .size(CozeTokens.Spacing.s6)
        .userAvatarClickable(onBack),
    )

    // A square is formed from full width with horizontal padding and a 1:1 aspect ratio, then
    // clipped with the maximum radius.
    Box(
      modifier = Modifier
        .align(Alignment.Center)
        .padding(horizontal = CozeTokens.Spacing.s16)
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(RoundedCornerShape(CozeTokens.Radius.max)),
    ) {
      // BoxWithConstraints exposes the square's measured side as maxWidth, which is passed to
      // avatarImage as the size.
      BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        avatarImage(
          info.name,
          info.avatarUrl,
          maxWidth,
        ) {
          // This fallback is handed to avatarImage, which decides whether to compose it. It shows
          // a label derived from the user name on the fallback brush.
          Box(
            modifier = Modifier
              .fillMaxSize()
              .background(UserAvatarFallbackBrush),
            contentAlignment = Alignment.Center,
          ) {
            Text(
              text = userAvatarFallbackLabel(info.name),
              color = Color.White,
              style = CozeTokens.Typography.cssPx(64, 80, CozeTokens.Weight.medium),
            )
          }
        }
      }
    }

    CozeButton(
      onClick = onPickImage,
      colors = ButtonDefaults.buttonColors(
      backgroundColor = Color.White,
      contentColor = Color.Black,
      ),
      shape = RoundedCornerShape(CozeTokens.Radius.radiusLg),
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .navigationBarsPadding()
        .padding(bottom = CozeTokens.Spacing.s9),
    ) {
      Icon(
        cameraIcon,
        contentDescription = null,
        modifier = Modifier.size(CozeTokens.Spacing.app(18)),
      )
      Spacer(modifier = Modifier.size(CozeTokens.Spacing.s2))
      Text("修改个人头像")
    }
  }
}

private fun Modifier.userAvatarClickable(onClick: () -> Unit): Modifier {
  return clickable(onClick = onClick)
}

/**
 * The error is reported before the message is built. A null or blank message falls back to the
 * fixed text.
 */
fun handleUserAvatarPickerFailure(
  error: Throwable,
  technicalReporter: AvatarTechnicalReporter,
  onError: (String) -> Unit,
) {
  technicalReporter.reportSafely(AvatarTechnicalOperation.PickImage, error)
  onError(error.message?.takeIf { it.isNotBlank() } ?: "头像图片读取失败")
}

/**
 * The checks run in order, so missing capability wins over auditing. For example, uploader true,
 * picker false and auditing true gives Unavailable.
 */
internal fun userAvatarEditPresentation(
  uploaderAvailable: Boolean,
  pickerAvailable: Boolean,
  auditing: Boolean,
): UserAvatarEditPresentation = when {
  !uploaderAvailable || !pickerAvailable -> UserAvatarEditPresentation.Unavailable
  auditing -> UserAvatarEditPresentation.Auditing
  else -> UserAvatarEditPresentation.Editable
}

/**
 * The steps run strictly in sequence: upload, then profile update with the returned URL, then
 * refresh. Each step announces its phase first. An upload or profile failure stops the sequence
 * early. A refresh failure still ends in Submitted, carrying a null userInfo together with the
 * refresh error.
 */
internal suspend fun updateUserAvatar(
  image: UserAvatarUploadImage,
  uploader: UserAvatarUploader,
  updateProfileAvatar: suspend (String) -> Result<Unit>,
  refreshUserInfo: suspend () -> Result<UserInfo?>,
  onPhaseChanged: (UserAvatarUpdatePhase) -> Unit = {},
  technicalReporter: AvatarTechnicalReporter = AvatarTechnicalReporter.None,
): UserAvatarUpdateResult {
  onPhaseChanged(UserAvatarUpdatePhase.Uploading)
  val uploadResult = uploader.uploadAvatar(image)
  val uploadFailure = uploadResult.exceptionOrNull()
  if (uploadFailure != null) {
    technicalReporter.reportAvatarUpdateFailureSafely(
      operation = AvatarTechnicalOperation.UploadAvatar,
      error = uploadFailure,
    )
    return UserAvatarUpdateResult.UploadFailed(uploadFailure)
  }

  // An upload that succeeds but returns a null or blank URL is treated as an upload failure, using
  // a synthetic IllegalStateException.
  val avatarUrl = uploadResult.getOrNull()?.takeIf { it.isNotBlank() } ?: run {
    val fallbackError = IllegalStateException("账号 SDK 未返回头像地址")
    technicalReporter.reportAvatarUpdateFailureSafely(
      operation = AvatarTechnicalOperation.UploadAvatar,
      error = fallbackError,
    )
    return UserAvatarUpdateResult.UploadFailed(fallbackError)
  }

  onPhaseChanged(UserAvatarUpdatePhase.UpdatingProfile)
  val updateProfileResult = updateProfileAvatar(avatarUrl)
  val updateProfileFailure = updateProfileResult.exceptionOrNull()
  if (updateProfileFailure != null) {
    technicalReporter.reportAvatarUpdateFailureSafely(
      operation = AvatarTechnicalOperation.UpdateProfileAvatar,
      error = updateProfileFailure,
    )
    return UserAvatarUpdateResult.ProfileUpdateFailed(updateProfileFailure)
  }

  // The profile change has already been written at this point, so a refresh failure is only
  // reported and attached to the result rather than failing the update.
  onPhaseChanged(UserAvatarUpdatePhase.RefreshingReview)
  val refreshResult = refreshUserInfo()
  val refreshFailure = refreshResult.exceptionOrNull()
  if (refreshFailure != null) {
    technicalReporter.reportAvatarUpdateFailureSafely(
      operation = AvatarTechnicalOperation.RefreshReview,
      error = refreshFailure,
    )
  }
  return UserAvatarUpdateResult.Submitted(
    userInfo = refreshResult.getOrNull(),
    reviewStateError = refreshFailure,
  )
}

/**
 * Cancellation errors are not reported, but callers still return the matching failure result for
 * them.
 */
private fun AvatarTechnicalReporter.reportAvatarUpdateFailureSafely(
  operation: AvatarTechnicalOperation,
  error: Throwable,
) {
  if (error is CancellationException) return
  reportSafely(operation, error)
}

internal fun userAvatarUploadErrorMessage(error: Throwable): String {
  // For example, a message of "timeout" becomes the upload-failure prefix followed by "：timeout".
  // A null or blank message leaves the prefix alone.
  return error.message?.takeIf { it.isNotBlank() }?.let { "头像上传失败：$it" } ?: "头像上传失败"
}

internal fun userAvatarProfileUpdateErrorMessage(
  error: Throwable,
  errorCodeResolver: AuthErrorCodeResolver,
): String {
  // A blank resolved code is treated the same as no code, so it can neither match the review code
  // nor appear in the detail.
  val errorCode = errorCodeResolver.resolve(error)?.takeIf { it.isNotBlank() }
  if (errorCode == AvatarReviewNotPassCode) {
    return "头像审核未通过，暂无法修改"
  }
  val safeMessage = error.message?.takeIf { it.isNotBlank() }
  // Only the present parts are joined. For example, code "E1" with message "bad" gives
  // "code=E1，bad". With neither part the detail is null and only the prefix is returned.
  val detail = listOfNotNull(
    errorCode?.let { "code=$it" },
    safeMessage,
  ).joinToString("，").takeIf { it.isNotBlank() }
  return detail?.let { "头像资料更新失败：$it" } ?: "头像资料更新失败"
}
