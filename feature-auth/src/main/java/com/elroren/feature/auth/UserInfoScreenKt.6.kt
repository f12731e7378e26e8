package com.elroren.feature.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import kotlinx.coroutines.launch

val LocalAuthUserInfoIcons = staticCompositionLocalOf<AuthUserInfoIcons> { defaultAuthUserInfoIcons() }

@Composable
fun UserInfoScreen(
    authRepository: AuthRepository,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    icons: AuthUserInfoIcons,
    avatarImage: @Composable (String?, String, Dp, (@Composable () -> Unit)?) -> Unit,
    onCopyUid: (String) -> Unit,
    refreshGeneration: Int = 0,
    jobNameOverride: String? = null,
    onRefreshStarted: (Int, Boolean) -> Unit = { _, _ -> },
    onRefreshSucceeded: (Int) -> Unit = {},
    avatarUploader: UserAvatarUploader? = null,
    avatarTechnicalReporter: AvatarTechnicalReporter = AvatarTechnicalReporter.None,
    errorCodeResolver: AuthErrorCodeResolver = AuthErrorCodeResolver.None,
    onBack: () -> Unit = {},
    onOpenEdit: ((String) -> Unit)? = null,
    onOpenPhoneManagement: (() -> Unit)? = null,
    showPointsEntry: Boolean = false,
    pointsBalanceText: String? = null,
    onOpenPoints: (() -> Unit)? = null,
    onOpenSkillOrder: (() -> Unit)? = null,
    onOpenAccountSecurity: (() -> Unit)? = null,
    onOpenAnyDoor: (() -> Unit)? = null
) {
    // The cache is re-read whenever the repository or refreshGeneration changes, so a new
    // generation reseeds the screen from whatever the repository holds now.
    val initialUserInfo = remember(authRepository, refreshGeneration) { authRepository.cachedUserInfo }
    // The spinner starts only when there is no cached user info to show; a cached value is
    // displayed straight away while the fetch runs.
    var loading by remember(refreshGeneration) { mutableStateOf(initialUserInfo == null) }
    var userInfo by remember(authRepository, refreshGeneration) { mutableStateOf(initialUserInfo) }
    // Not keyed on refreshGeneration, so an error can outlive a generation change until the effect
    // clears it.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var loadError by remember { mutableStateOf<Throwable?>(null) }
    var reloadSignal by remember { mutableIntStateOf(0) }
    var activeProfileEditField by remember { mutableStateOf<ProfileEditTarget?>(null) }
    var jobEditVisible by remember { mutableStateOf(false) }
    var avatarEditorOpen by remember { mutableStateOf(false) }
    var editingAvatarImage by remember { mutableStateOf<UserAvatarImageCandidate?>(null) }
    var avatarSaved by remember { mutableStateOf(false) }
    var savingProfileField by remember { mutableStateOf<ProfileEditTarget?>(null) }
    var savingJobId by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val avatarPicker = rememberUserAvatarImagePicker(
        reporter = avatarTechnicalReporter,
        onImageSelected = { selection ->
            editingAvatarImage = selection
        },
        onPickerDismissed = {},
        onPickerError = { message ->
            showFeedback(AuthFeedbackKind.Error, message)
        }
    )
    val presentation = userAvatarEditPresentation(
        canUpload = avatarUploader != null,
        pickerAvailable = avatarPicker.isAvailable,
        isAuditing = userInfo?.isAvatarAuditing == true
    )
    // The job name override replaces the fetched job name until the refresh confirms it.
    val displayedUserInfo = userInfo?.let { info ->
        jobNameOverride?.let { info.copy(jobName = it) } ?: info
    }
    // Re-runs on retry and after each successful save (reloadSignal) and on a new
    // refreshGeneration; a new key cancels a fetch still in flight.
    LaunchedEffect(reloadSignal, refreshGeneration) {
        val cachedUserInfo = authRepository.cachedUserInfo
        // The job-name comparison runs before userInfo is reseeded below, so it reflects what was
        // on screen when the refresh began.
        onRefreshStarted(
            refreshGeneration,
            userInfo?.jobName == cachedUserInfo?.jobName
        )
        // Generation 0 is already seeded from the cache at first composition; later generations
        // pick up whatever the cache holds when the effect runs.
        if (refreshGeneration > 0 && cachedUserInfo != null) {
            userInfo = cachedUserInfo
        }
        // With data already on screen the refresh runs silently, without a spinner.
        if (userInfo == null) {
            loading = true
        }
        errorMessage = null
        loadError = null
        loadUserInfoForScreen { authRepository.fetchUserInfo() }
            .onSuccess { value ->
                userInfo = value
                // The success callback fires only when shouldCompleteUserInfoJobRefresh accepts
                // the override and the fetched job name, so a stale response does not end the
                // refresh.
                if (shouldCompleteUserInfoJobRefresh(jobNameOverride, value.jobName)) {
                    onRefreshSucceeded(refreshGeneration)
                }
            }
            .onFailure { throwable ->
                if (userInfo == null) {
                    errorMessage = throwable.message ?: "获取用户信息失败"
                    loadError = throwable
                } else {
                    showFeedback(AuthFeedbackKind.Error, throwable.message ?: "刷新用户信息失败")
                }
            }
        // Reached on both success and failure, so the spinner never stays on after a completed
        // fetch.
        loading = false
    }
    // Overrides the default from LocalAuthUserInfoIcons for everything drawn inside, including the
    // dialogs and overlays.
    CompositionLocalProvider(LocalAuthUserInfoIcons provides icons) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            PersonalInfoScaffold(title = "个人信息", onBack = onBack) {
                UserInfoScreen(
                    userInfo = displayedUserInfo,
                    isLoading = loading,
                    loadError = loadError,
                    onRetry = { reloadSignal++ },
                    avatarImage = avatarImage,
                    avatarEditPresentation = presentation,
                    avatarSubmitted = avatarSaved,
                    onAvatarClick = { avatarEditorOpen = true },
                    onEditName = { activeProfileEditField = ProfileEditTarget.Name },
                    onEditUserName = { activeProfileEditField = ProfileEditTarget.UserName },
                    onEditJob = { jobEditVisible = true },
                    onOpenEdit = onOpenEdit,
                    onOpenPhoneManagement = onOpenPhoneManagement,
                    onCopyUid = onCopyUid,
                    showFeedback = showFeedback,
                    showPointsEntry = showPointsEntry,
                    pointsBalanceText = pointsBalanceText,
                    onOpenPoints = onOpenPoints,
                    onOpenSkillOrder = onOpenSkillOrder,
                    onOpenAccountSecurity = onOpenAccountSecurity,
                    onOpenAnyDoor = onOpenAnyDoor
                )
            }
            // The dialogs read userInfo, not displayedUserInfo, so the job dialog starts from the
            // fetched job name and ignores jobNameOverride.
            ProfileTextEditDialog(visible = activeProfileEditField == ProfileEditTarget.Name,
                title = "编辑昵称",
                currentValue = userInfo?.name ?: "",
                supportingText = "请设置2-20个字符，不能包含无效字符。",
                minLength = 2,
                maxLength = 20,
                saving = savingProfileField == ProfileEditTarget.Name,
                onDismiss = { activeProfileEditField = null },
                onConfirm = { nextName, showInlineError ->
                            savingProfileField = ProfileEditTarget.Name
                            scope.launch {
                                // On success the dialog closes and reloadSignal triggers a fresh
                                // fetch; on failure the dialog stays open with the message shown
                                // inline.
                                authRepository.saveNameChange(nextName).fold(
                                    onSuccess = {
                                        activeProfileEditField = null
                                        reloadSignal++
                                    },
                                    onFailure = { throwable ->
                                        showInlineError(throwable.message ?: "保存失败")
                                    }
                                )
                                // Cleared after either outcome so the dialog leaves its saving
                                // state.
                                savingProfileField = null
                            }
                        })
            ProfileTextEditDialog(visible = activeProfileEditField == ProfileEditTarget.UserName,
                title = "编辑用户名",
                currentValue = userInfo?.userName ?: "",
                supportingText = "请设置4-20个字符，只能包含数字、字母和下划线。",
                minLength = 4,
                maxLength = 20,
                saving = savingProfileField == ProfileEditTarget.UserName,
                onDismiss = { activeProfileEditField = null },
                onConfirm = { nextUserName, showInlineError ->
                            savingProfileField = ProfileEditTarget.UserName
                            scope.launch {
                                authRepository.saveUserNameChange(nextUserName).fold(
                                    onSuccess = {
                                        activeProfileEditField = null
                                        reloadSignal++
                                    },
                                    onFailure = { throwable ->
                                        showInlineError(throwable.message ?: "保存失败")
                                    }
                                )
                                savingProfileField = null
                            }
                        })
            JobEditDialog(visible = jobEditVisible,
                repository = authRepository,
                currentJobName = userInfo?.jobName ?: "",
                savingJobId = savingJobId,
                onDismiss = { jobEditVisible = false },
                onConfirm = { job ->
                            savingJobId = job.jobId
                            scope.launch {
                                // Job save failures go to the shared feedback host instead of an
                                // inline error, and the dialog stays open.
                                authRepository.saveJobChange(job).fold(
                                    onSuccess = {
                                        jobEditVisible = false
                                        reloadSignal++
                                    },
                                    onFailure = { throwable ->
                                        showFeedback(
                                            AuthFeedbackKind.Error,
                                            throwable.message ?: "保存失败"
                                        )
                                    }
                                )
                                // savingJobId holds the id of the job being saved, letting the
                                // dialog mark that entry; null means nothing is saving.
                                savingJobId = null
                            }
                        })
            // The editor hides once an image is picked so the crop overlay takes over; both
            // require the Editable presentation.
            UserAvatarEditorOverlay(visible = presentation == UserAvatarEditPresentation.Editable &&
                        avatarEditorOpen &&
                        editingAvatarImage == null,
                userInfo = userInfo,
                avatarImage = avatarImage,
                backIcon = icons.chevronLeft,
                imageIcon = icons.image,
                onDismiss = { avatarEditorOpen = false },
                onChangeImage = avatarPicker.requestImage)
            // If the presentation stops being Editable, the crop overlay disappears, but
            // editingAvatarImage is kept.
            UserAvatarCropOverlay(image = editingAvatarImage?.takeIf { presentation == UserAvatarEditPresentation.Editable },
                uploader = avatarUploader,
                repository = authRepository,
                authErrorCodeResolver = errorCodeResolver,
                onCancel = { editingAvatarImage = null },
                onSuccess = { submitted ->
                            avatarSaved = true
                            submitted.userInfo?.let { savedUserInfo -> userInfo = savedUserInfo }
                            editingAvatarImage = null
                            avatarEditorOpen = false
                            showFeedback(AuthFeedbackKind.Success, "提交成功，请等待审核")
                            submitted.refreshError?.let { throwable ->
                                showFeedback(
                                    AuthFeedbackKind.Error,
                                    throwable.message ?: "刷新头像审核状态失败"
                                )
                            }
                        },
                onError = { message ->
                    showFeedback(AuthFeedbackKind.Error, message)
                },
                avatarTechnicalReporter = avatarTechnicalReporter)
            // Placed last in the Box so feedback draws above the dialogs and overlays.
            feedbackHost()
        }
    }
}
