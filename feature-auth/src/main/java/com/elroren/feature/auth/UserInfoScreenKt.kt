/*
 * Shows and edits the signed-in user's profile. UserInfoScreen reads the cached profile from
 * AuthRepository, force-refreshes it in a LaunchedEffect, and keeps the loading, error, dialog,
 * saving and avatar-editing state. In one Box it stacks the content, the nickname and user-name
 * dialogs, the job dialog, the avatar editor and crop overlays, and the feedback host. Each
 * successful save increments a reload counter, which restarts the effect and fetches the profile
 * again. Small suspend helpers rethrow a cancellation carried inside a Result, so a restarted
 * effect never shows it as a load error.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.UserInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import kotlin.time.TimeSource
import androidx.compose.foundation.border
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import com.elroren.domain.auth.UserJobOption
import com.elroren.ui.theme.CozeTheme
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import kotlinx.coroutines.launch

private const val UserInfoJobMinimumLoadingMillis = 300L

@Composable
private fun AvatarEditorEntry(
    info: UserInfo,
    loadRemoteImageAsync: AsyncImageLoader,
    isUpdatingAvatar: Boolean,
    avatarEditPresentation: UserAvatarEditPresentation,
    onEditAvatar: (() -> Unit)?,
) {
    // The full-width area responds to clicks only when onEditAvatar is non-null. With null it gets
    // a plain Modifier, so it has no press background and no click handler.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onEditAvatar == null) {
                    Modifier
                } else {
                    Modifier.userInfoClickable(
                        pressedBackgroundColor = UserInfoPressedBackground,
                        onClick = onEditAvatar,
                    )
                },
            )
            .padding(vertical = UserInfoSpacing.s6),
        contentAlignment = Alignment.Center,
    ) {
        Box(modifier = Modifier.size(80.dp)) {
            UserAvatar(
                name = info.name,
                avatarUrl = info.avatarUrl,
                avatarImage = loadRemoteImageAsync,
                modifier = Modifier.fillMaxSize(),
            )
            // The edit badge appears for every presentation except Unavailable, so it is shown
            // even when editing is blocked for another reason.
            if (avatarEditPresentation != UserAvatarEditPresentation.Unavailable) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(24.dp),
                    shape = CircleShape,
                    color = CardBackground,
                    elevation = 1.dp,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        val localIcons = LocalAuthUserInfoIcons.current
                        // If the provided icon set has an edit slot, it draws the icon at 14 dp in
                        // PrimaryText. If that slot is null, the elvis operator falls back to a 10
                        // sp text glyph, so the badge is never empty.
                        localIcons.edit?.invoke(Modifier.size(14.dp), PrimaryText) ?: androidx.compose.material3.Text(
                            text = "编",
                            color = PrimaryText,
                            fontSize = 10.sp,
                        )
                    }
                }
            }
            // The scrim is declared after the avatar and the badge inside the same 80 dp Box, so
            // it draws over both and dims the whole circle while the spinner shows.
            if (isUpdatingAvatar) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = UserInfoPressedBackground,
                            shape = CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = PrimaryText,
                        strokeWidth = 2.dp,
                    )
                }
            }
        }
    }
}

private const val AnyDoorTapCountThreshold = 5

private const val AnyDoorTapTimeoutMillis = 3000L

@Composable
internal fun PersonalInfoRow(
    label: String,
    value: String,
    showChevron: Boolean = false,
    showCopy: Boolean = false,
    enabled: Boolean = true,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    // 使用统一的可点击修改器（按压底色反馈）
    val base = Modifier.fillMaxWidth().height(52.dp).userInfoClickable(enabled, UserInfoPressedBackground, onClick = onClick)
    // Custom semantics are added only when a description is given; otherwise the row keeps the
    // semantics that come from its text children.
    val accessibility = if (contentDescription != null) {
        Modifier.semantics { this.contentDescription = contentDescription }
    } else {
        Modifier
    }
    Row(
        modifier = base
            .then(accessibility)
            .padding(horizontal = UserInfoSpacing.s4),
        horizontalArrangement = Arrangement.spacedBy(if (showCopy) UserInfoSpacing.s2 else 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both label and value take weight 1f, so with a value the row's free width splits evenly
        // between them. With an empty value the label gets all of it.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = PrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = UserInfoTypography.base16,
        )
        // An empty value adds no trailing Text at all, which is how chevron-only rows such as
        // account security are built.
        if (value.isNotEmpty()) {
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                color = LegacyTrailingText,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = UserInfoTypography.base16,
            )
        }
        if (showCopy) {
            // The 16 dp icon sits in a 20 by 16 dp box, which keeps 4 dp of extra width before the
            // row's end padding.
            Box(modifier = Modifier.size(20.dp, 16.dp)) {
                Icon(
                    imageVector = LocalAuthUserInfoIcons.current.copy,
                    contentDescription = "复制",
                    modifier = Modifier.size(16.dp),
                    tint = LegacyTrailingText,
                )
            }
        }
        if (showChevron) {
            Icon(
                imageVector = LocalAuthUserInfoIcons.current.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = LegacyTrailingText,
            )
        }
    }
}

// The PersonalInfoContent screen stacks the avatar editor entry, the primary
// info list, the optional secondary list, the optional account security row
// and an optional hidden tap area.
@Composable
internal fun PersonalInfoContent(
    userInfo: UserInfo,
    avatarEditor: AsyncImageLoader,
    isEditable: Boolean,
    avatarPresentation: UserAvatarEditPresentation,
    onEditAvatar: (() -> Unit)?,
    onEditName: () -> Unit,
    onEditUserName: () -> Unit,
    onOpenPhoneManagement: () -> Unit,
    onEditJob: () -> Unit,
    onCopyUid: (String) -> Unit,
    showPointsEntry: Boolean,
    pointsBalanceText: String?,
    onOpenPoints: (() -> Unit)?,
    onOpenSkillOrder: (() -> Unit)?,
    openAccountSecurity: (() -> Unit)?,
    onOpenExtra: (() -> Unit)?,
) {
    // The gate is remembered, so taps counted so far survive recomposition. Its recordTap result
    // is the only path to onOpenExtra.
    val tapGate = remember { AnyDoorTapGate() }
    val mockClock = remember { TimeSource.Monotonic.markNow() }
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AvatarEditorEntry(
            userInfo,
            avatarEditor,
            isEditable,
            avatarPresentation,
            onEditAvatar,
        )
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = UserInfoSpacing.s4),
            shape = RoundedCornerShape(UserInfoRadius.roundedLg),
            color = CardBackground,
        ) {
            PersonalInfoList(
                info = userInfo,
                onEditName = onEditName,
                onEditUserName = onEditUserName,
                onOpenPhoneManagement = onOpenPhoneManagement,
                onEditJob = onEditJob,
                onCopy = onCopyUid,
            )
        }
        // The points row needs both the flag and a non-null onOpenPoints, so showPointsEntry alone
        // cannot produce a row without a handler. The skill-order row needs only its callback.
        val extraRows =
            userInfoSecondaryRows(
                showPointsEntry = showPointsEntry && onOpenPoints != null,
                showSkillOrderEntry = onOpenSkillOrder != null,
                pointsBalanceText = pointsBalanceText,
            )
        // When neither secondary row applies, both the spacer and the card are skipped, so no
        // empty card appears.
        if (extraRows.isNotEmpty()) {
            Spacer(Modifier.height(UserInfoSpacing.s3))
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = UserInfoSpacing.s4),
                shape = RoundedCornerShape(UserInfoRadius.roundedLg),
                color = CardBackground,
            ) {
                PersonalInfoSecondaryList(
                    rows = extraRows,
                    onOpenPoints = onOpenPoints,
                    onOpenSkillOrder = onOpenSkillOrder,
                )
            }
        }
        // The account security card exists only when a handler is supplied.
        if (openAccountSecurity != null) {
            Spacer(Modifier.height(UserInfoSpacing.s3))
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = UserInfoSpacing.s4),
                shape = RoundedCornerShape(UserInfoRadius.roundedLg),
                color = CardBackground,
            ) {
                PersonalInfoRow(
                    label = "账号安全与管理",
                    value = "",
                    showChevron = true,
                    contentDescription = "账号安全与管理，可查看详情",
                    onClick = openAccountSecurity,
                )
            }
        }
        // The hidden 160 dp area is composed only when onOpenExtra is non-null, so without it taps
        // below the cards do nothing.
        if (onOpenExtra != null) {
            val tapModifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
            // With indication set to null, a tap shows no ripple or highlight, so the area stays
            // visually blank.
            val proxyInteractionSource = remember { MutableInteractionSource() }
            Spacer(
                modifier = tapModifier
                    .clickable(
                        interactionSource = proxyInteractionSource,
                        indication = null,
                        onClick = {
                            // Taps are counted against the time elapsed since the screen was first composed.
                            if (tapGate.recordTap(mockClock.elapsedNow().inWholeMilliseconds)) {
                                onOpenExtra()
                            }
                        },
                    ),
            )
        }
    }
}

private fun jobEditDialogFlag(state: MutableState<Boolean>): Boolean = state.value

private fun jobEditDialogText(state: MutableState<String>): String = state.value

private fun jobEditDialogOptions(state: MutableState<List<UserJobOption>>): List<UserJobOption> = state.value

private fun jobEditDialogSelection(state: MutableState<UserJobOption?>): UserJobOption? = state.value

private fun personalInfoScaffoldFlag(state: State<Boolean>): Boolean = state.value

private fun profileTextEditDialogText(state: MutableState<String>): String = state.value

private fun profileTextEditDialogDraft(state: MutableState<String>): String = state.value

private fun userInfoInputFocused(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoJobEditScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoJobEditScreenError(state: MutableState<Throwable?>): Throwable? = state.value

private fun userInfoJobEditScreenCount(state: MutableState<Int>): Int = state.value

private fun userInfoJobEditScreenOptions(state: MutableState<List<UserJobOption>>): List<UserJobOption> = state.value

private fun userInfoJobEditScreenSelection(state: MutableState<UserJobOption?>): UserJobOption? = state.value

private fun userInfoJobEditScreenText(state: MutableState<String>): String = state.value

private fun userInfoScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenInfo(state: MutableState<UserInfo>): UserInfo = state.value

private fun userInfoScreenText(state: MutableState<String>): String = state.value

private fun userInfoScreenError(state: MutableState<Throwable?>): Throwable? = state.value

private fun userInfoScreenTarget(state: MutableState<ProfileEditTarget>): ProfileEditTarget = state.value

private fun userInfoScreenTargetFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenBoolean(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenCandidate(state: MutableState<UserAvatarImageCandidate?>): UserAvatarImageCandidate? = state.value

private fun userInfoScreenCandidateFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoScreenPendingTarget(state: MutableState<ProfileEditTarget?>): ProfileEditTarget? = state.value

private fun userInfoScreenPendingText(state: MutableState<String>): String = state.value

private fun userInfoTextEditScreenText(state: MutableState<String>): String = state.value

private fun userInfoTextEditScreenDraft(state: MutableState<String>): String = state.value

private fun userInfoTextEditScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun userInfoClickableFlag(state: State<Boolean>): Boolean = state.value

internal val pageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

// Loads the jobs while a minimum loading wait runs alongside; the result is
// returned only after both have finished. Cancellation failures are rethrown.
internal suspend fun loadUserInfoJobsWithMinimumLoading(
    loadJobs: suspend () -> Result<List<UserJobOption>>,
    waitForMinimumLoading: suspend (Long) -> Unit = { delay(it) },
): Result<List<UserJobOption>> = coroutineScope {
    // UNDISPATCHED starts the wait right away on the current thread, so the minimum timer begins
    // before loadJobs is called and the two then overlap. With the default delay, a 100 ms load
    // returns at about 330 ms, while a 500 ms load returns at about 500 ms because the wait has
    // already ended.
    val minimumLoading = async(start = CoroutineStart.UNDISPATCHED) {
        waitForMinimumLoading(330L)
    }
    loadJobs().also {
        // A cancellation inside the Result is thrown out of coroutineScope, which also cancels the
        // pending wait instead of awaiting it. The `is` check guarantees the `!!` operand is
        // non-null.
        if (it.exceptionOrNull() is CancellationException) throw it.exceptionOrNull()!!
        // For any other success or failure the Result passes through unchanged, but only after the
        // minimum wait completes.
        minimumLoading.await()
    }
}

/**
 * Returns load's Result as is, except that a cancellation carried inside it is thrown. Without
 * this, a fetch cancelled because the screen's effect restarted would reach onFailure and be shown
 * as a load error.
 */
internal suspend fun loadUserInfoForScreen(
    load: suspend () -> Result<UserInfo>,
): Result<UserInfo> {
    val result = load()
    if (result.exceptionOrNull() is CancellationException) {
        throw result.exceptionOrNull()!!
    }
    return result
}

/**
 * Completion is reported when there is no override, or when the refreshed name equals it. For
 * example, override "A" with a refreshed "B" gives false, so onRefreshSucceeded is not called for
 * that generation.
 */
internal fun shouldCompleteUserInfoJobRefresh(
    jobNameOverride: String?,
    refreshedJobName: String,
): Boolean = jobNameOverride == null || refreshedJobName == jobNameOverride

/**
 * Always returns the same five rows in this order. A blank value, including one made only of
 * whitespace, is replaced with a placeholder, so every row shows some text. The UID row passes
 * showCopy instead of the positional flag that the other rows use.
 */
internal fun userInfoRows(userInfo: UserInfo): List<UserInfoRowPresentation> = listOf(
    UserInfoRowPresentation("昵称", userInfo.name.ifBlank { "未知" }, true, action = UserInfoRowAction.EditName),
    UserInfoRowPresentation("用户名", userInfo.userName.ifBlank { "未知" }, true, action = UserInfoRowAction.EditUserName),
    UserInfoRowPresentation("UID", userInfo.userId.ifBlank { "未知" }, showCopy = true, action = UserInfoRowAction.CopyUid),
    UserInfoRowPresentation("手机号", userInfo.maskedPhone.ifBlank { "未绑定" }, true, action = UserInfoRowAction.OpenPhoneManagement),
    UserInfoRowPresentation("职业", userInfo.jobName.ifBlank { "未选择" }, true, action = UserInfoRowAction.EditJob),
)

/**
 * Returns zero, one or two rows, with points always before skill orders. A null balance becomes an
 * empty value.
 */
internal fun userInfoSecondaryRows(
    showPointsEntry: Boolean,
    showSkillOrderEntry: Boolean,
    pointsBalanceText: String?,
): List<UserInfoRowPresentation> = buildList {
    if (showPointsEntry) {
        add(UserInfoRowPresentation("积分", pointsBalanceText.orEmpty(), true, action = UserInfoRowAction.OpenPoints))
    }
    if (showSkillOrderEntry) {
        add(UserInfoRowPresentation("技能购买记录", "", true, action = UserInfoRowAction.OpenSkillOrder))
    }
}

internal fun requestUserInfoEdit(
    userInfo: UserInfo,
    field: UserInfoReviewField,
    onReviewing: (String) -> Unit,
    onEdit: () -> Unit,
) {
    // The `when` covers every UserInfoReviewField, so adding a new field makes it fail to compile
    // until that field gets a case. Each field checks only its own auditing flag.
    val reviewingMessage = when (field) {
        UserInfoReviewField.Avatar -> if (userInfo.isAvatarAuditing) "头像审核中，暂无法修改" else null
        UserInfoReviewField.Name -> if (userInfo.isNameAuditing) "昵称审核中，暂无法修改" else null
        UserInfoReviewField.UserName -> if (userInfo.isUserNameAuditing) "用户名审核中，暂无法修改" else null
    }
    // Exactly one callback runs per call: onEdit when the field is not under review, otherwise
    // onReviewing with that field's message.
    if (reviewingMessage == null) {
        onEdit()
    } else {
        onReviewing(reviewingMessage)
    }
}

@Composable
fun UserInfoScreen(
    authRepository: AuthRepository,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    icons: AuthUserInfoIcons,
    avatarImage: UserAvatarImage,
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
    // The cache is read again whenever the repository or refreshGeneration changes. Because
    // userInfoState and loadingState share these keys, a new generation resets the screen to the
    // current cache.
    val initialUserInfo = remember(authRepository, refreshGeneration) { authRepository.cachedUserInfo }
    // Loading starts true only when there is no cached profile. With cached data the screen shows
    // it at once while the effect refreshes it in the background.
    val loadingState = remember(refreshGeneration) { mutableStateOf(initialUserInfo == null) }
    var loading by loadingState
    val userInfoState = remember(authRepository, refreshGeneration) { mutableStateOf(initialUserInfo) }
    var userInfo by userInfoState
    // The error holders are not keyed on refreshGeneration, so they survive a new generation until
    // the effect clears them.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    val loadErrorState = remember { mutableStateOf<Throwable?>(null) }
    var loadError by loadErrorState
    // This counter is a key of the reload effect. It is incremented after each successful name,
    // user-name or job save so the profile is fetched again.
    val reloadSignalState = remember { mutableIntStateOf(0) }
    var reloadSignal by reloadSignalState
    val activeProfileEditFieldState = remember { mutableStateOf<ProfileEditTarget?>(null) }
    var activeProfileEditField by activeProfileEditFieldState
    val jobEditVisibleState = remember { mutableStateOf(false) }
    var jobEditVisible by jobEditVisibleState
    val avatarEditorOpenState = remember { mutableStateOf(false) }
    var avatarEditorOpen by avatarEditorOpenState
    // A non-null candidate hides the editor overlay and feeds the crop overlay. Clearing it,
    // whether by dismiss or by submit, returns to the previous state.
    var editingAvatarImage by remember { mutableStateOf<UserAvatarImageCandidate?>(null) }
    val avatarSavedState = remember { mutableStateOf(false) }
    var avatarSaved by avatarSavedState
    // These track in-flight saves. The text dialogs compare savingProfileField with their own
    // target to show saving, and the job dialog gets the job id being saved, or null.
    var savingProfileField by remember { mutableStateOf<ProfileEditTarget?>(null) }
    var savingJobId by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val avatarPicker = rememberUserAvatarImagePicker(
        technicalReporter = avatarTechnicalReporter,
        onImagePicked = { selection ->
            editingAvatarImage = selection
        },
        onCancelled = {},
        onError = { message ->
            showFeedback(AuthFeedbackKind.Error, message)
        }
    )
    // Avatar auditing counts as true only when a profile is loaded and its flag is true, so a null
    // profile never blocks editing here.
    val presentation = userAvatarEditPresentation(
        uploaderAvailable = avatarUploader != null,
        pickerAvailable = avatarPicker.isAvailable,
        auditing = userInfo?.isAvatarAuditing == true
    )
    // The job name override replaces the fetched job name until the refresh confirms it.
    val displayedUserInfo = userInfo?.let { info ->
        jobNameOverride?.let { info.copy(jobName = it) } ?: info
    }
    // The effect restarts whenever reloadSignal or refreshGeneration changes, which cancels the
    // previous run. This is why loadUserInfoForScreen rethrows cancellation.
    LaunchedEffect(reloadSignal, refreshGeneration) {
        val cachedUserInfo = authRepository.cachedUserInfo
        // The Boolean is computed before any refresh work. It is true when the job name on screen
        // matches the cached one, and both being null also counts as a match.
        onRefreshStarted(
            refreshGeneration,
            userInfo?.jobName == cachedUserInfo?.jobName
        )
        // For a later generation the latest cache replaces what is shown, even if the keyed
        // remember already picked it up. Generation 0 relies only on the initial value.
        if (refreshGeneration > 0 && cachedUserInfo != null) {
            userInfo = cachedUserInfo
        }
        // The spinner is raised only when there is nothing to show, so a refresh over existing
        // data stays silent.
        if (userInfo == null) {
            loading = true
        }
        errorMessage = null
        loadError = null
        // forceRefresh is requested, so this always asks the repository for fresh data rather than
        // the cached copy read above.
        loadUserInfoForScreen { authRepository.getUserInfo(forceRefresh = true) }
            .onSuccess { value ->
                userInfo = value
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
        // Runs after both success and failure, but not after a rethrown cancellation. The run that
        // replaced it sets loading itself.
        loading = false
    }
    // PersonalInfoRow and AvatarEditorEntry read their icons from this local, so they need to be
    // composed inside this provider.
    CompositionLocalProvider(LocalAuthUserInfoIcons provides icons) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            PersonalInfoScaffold(title = "个人信息", onBack = onBack) {
                // The content receives the same MutableState holders that back loading, loadError,
                // reloadSignal, avatarSaved, avatarEditorOpen, activeProfileEditField and
                // jobEditVisible here. Any change made through them is seen by the effect and the
                // dialogs below.
                UserInfoScreenContent(
                    displayedUserInfo = displayedUserInfo,
                    isLoading = loadingState,
                    loadError = loadErrorState,
                    refreshKey = reloadSignalState,
                    avatarImage = avatarImage,
                    avatarEditPresentation = presentation,
                    userInfo = userInfoState,
                    showFeedback = showFeedback,
                    onOpenEdit = onOpenEdit,
                    onOpenPhoneManagement = onOpenPhoneManagement,
                    onCopyUid = onCopyUid,
                    showPointsEntry = showPointsEntry,
                    pointsBalanceText = pointsBalanceText,
                    onOpenPoints = onOpenPoints,
                    onOpenSkillOrder = onOpenSkillOrder,
                    onOpenAccountSecurity = onOpenAccountSecurity,
                    onOpenAnyDoor = onOpenAnyDoor,
                    avatarSubmitted = avatarSavedState,
                    avatarEditorOpen = avatarEditorOpenState,
                    editTarget = activeProfileEditFieldState,
                    jobDialogOpen = jobEditVisibleState,
                ).Content()
            }
            // Visible only while the edit target is Name. The save path marks the field as saving,
            // calls updateUserProfile with just the name, and on success closes the dialog and
            // increments reloadSignal. On failure it shows the message inline and keeps the dialog
            // open.
            ProfileTextEditDialog(visible = activeProfileEditField == ProfileEditTarget.Name,
                title = "编辑昵称",
                initialValue = userInfo?.name ?: "",
                hint = "请设置2-20个字符，不能包含无效字符。",
                minLength = 2,
                maxLength = 20,
                isSaving = savingProfileField == ProfileEditTarget.Name,
                onDismiss = { activeProfileEditField = null },
                onSave = { nextName, showInlineError ->
                            savingProfileField = ProfileEditTarget.Name
                            scope.launch {
                                authRepository.updateUserProfile(name = nextName).fold(
                                    onSuccess = {
                                        activeProfileEditField = null
                                        reloadSignal++
                                    },
                                    onFailure = { throwable ->
                                        showInlineError(throwable.message ?: "保存失败")
                                    }
                                )
                                // Cleared after either outcome, but it is skipped if the coroutine
                                // is cancelled before this line, for example when the scope leaves
                                // composition.
                                savingProfileField = null
                            }
                        })
            // Same flow as the nickname dialog, except that only userName is sent and the length
            // range is 4 to 20.
            ProfileTextEditDialog(visible = activeProfileEditField == ProfileEditTarget.UserName,
                title = "编辑用户名",
                initialValue = userInfo?.userName ?: "",
                hint = "请设置4-20个字符，只能包含数字、字母和下划线。",
                minLength = 4,
                maxLength = 20,
                isSaving = savingProfileField == ProfileEditTarget.UserName,
                onDismiss = { activeProfileEditField = null },
                onSave = { nextUserName, showInlineError ->
                            savingProfileField = ProfileEditTarget.UserName
                            scope.launch {
                                authRepository.updateUserProfile(userName = nextUserName).fold(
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
            // currentJobName comes from userInfo, not displayedUserInfo, so jobNameOverride does
            // not reach this dialog.
            JobEditDialog(visible = jobEditVisible,
                repository = authRepository,
                currentJobName = userInfo?.jobName ?: "",
                currentJobId = savingJobId,
                onDismiss = { jobEditVisible = false },
                onSelect = { job ->
                            savingJobId = job.jobId
                            scope.launch {
                                // On success the dialog closes and the profile is fetched again. A
                                // failure uses showFeedback instead of an inline error and leaves
                                // the dialog open.
                                authRepository.updateUserJob(job.jobId).fold(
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
                                savingJobId = null
                            }
                        })
            // Shown only when editing is Editable, the editor is open and no image is being
            // cropped. Picking an image therefore swaps this overlay for the crop overlay.
            UserAvatarEditorOverlay(available = presentation == UserAvatarEditPresentation.Editable &&
                        avatarEditorOpen &&
                        editingAvatarImage == null,
                info = userInfo,
                avatarImage = avatarImage,
                backIcon = icons.chevronLeft,
                cameraIcon = icons.image,
                onBack = { avatarEditorOpen = false },
                onPickImage = avatarPicker.requestImage)
            // The candidate is passed as null unless the presentation is Editable, so a change to
            // auditing or availability takes away the crop overlay's candidate.
            UserAvatarCropOverlay(candidate = editingAvatarImage?.takeIf { presentation == UserAvatarEditPresentation.Editable },
                uploader = avatarUploader,
                authRepository = authRepository,
                errorCodeResolver = errorCodeResolver,
                onDismiss = { editingAvatarImage = null },
                onSubmitted = { submitted ->
                            avatarSaved = true
                            submitted.userInfo?.let { savedUserInfo -> userInfo = savedUserInfo }
                            editingAvatarImage = null
                            avatarEditorOpen = false
                            showFeedback(AuthFeedbackKind.Success, "提交成功，请等待审核")
                            submitted.reviewStateError?.let { throwable ->
                                showFeedback(
                                    AuthFeedbackKind.Error,
                                    throwable.message ?: "刷新头像审核状态失败"
                                )
                            }
                        },
                onFailure = { message ->
                    showFeedback(AuthFeedbackKind.Error, message)
                },
                technicalReporter = avatarTechnicalReporter)
            // Declared last in the Box, so it draws above the earlier children laid out in this
            // Box.
            feedbackHost()
        }
    }
}

// CJK Unified Ideographs Extension A, CJK Unified Ideographs and CJK Compatibility Ideographs.
internal fun Char.isUserAvatarCjkCharacter(): Boolean {
    return this in '\u3400' until '\u4dc0' ||
        this in '\u4e00' until '\ua000' ||
        this in '\uf900' until '\ufb00'
}
