/*
 * Provides the Compose screens, dialogs and rows for viewing and editing a user's profile: a text
 * editor for name or user name, a job picker, dialog versions of both, list rows, an avatar
 * fallback, a shared scaffold and small state helpers. UserInfoEditScreen picks an editor from the
 * field string and provides the icon set through LocalAuthUserInfoIcons. JobOptionRow and
 * PersonalInfoScaffold read that local, so they must sit beneath such a provider. Each editor
 * keeps its input in remembered mutable state, rebuilds a state object from it on every
 * recomposition, and launches saves in a composition-scoped coroutine that clears the saving flag
 * through a callback. Tappable elements share userInfoClickable, which draws an optional pressed
 * background instead of a ripple.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserJobOption
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.Icon
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import com.elroren.domain.auth.UserInfo
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.runtime.CompositionLocalProvider
import com.elroren.ui.components.skeleton.SkeletonText
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material.Scaffold
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.error.PageFailureKind
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// Loads the user's job list, keeps the edit state, and lays out the scaffold
// with its save action, loading, error and list content.
@Composable
private fun UserInfoJobEditScreen(
    repository: AuthRepository,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    content: @Composable () -> Unit,
    onSaved: (UserJobOption) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered per repository instance, so the cache is read once unless the repository changes.
    // A null cache means no list is available yet, and that alone decides whether the screen opens
    // in the loading state.
    val cachedJobs = remember(repository) { repository.cachedUserJobList }
    // True only when there is no cached list. With a cached list the rows show at once while the
    // refresh below runs in the background.
    var loading by remember { mutableStateOf(cachedJobs == null) }
    var loadError by remember { mutableStateOf<Throwable?>(null) }
    // Retry counter. It is a LaunchedEffect key, so each increment from the error view cancels any
    // running load and starts a new one.
    var reloadToken by remember { mutableStateOf(0) }
    // Seeded from the cache, or an empty list when there is none. It is replaced only by a
    // successful load, so a failed reload keeps the old rows in memory.
    var jobs by remember { mutableStateOf(cachedJobs.orEmpty()) }
    // Null until the user taps a row. It is passed to UserInfoJobEditState, whose canSave gates
    // the header save action.
    var selectedJob by remember { mutableStateOf<UserJobOption?>(null) }
    // Id of the job being saved, or null. It is set before the save coroutine starts and reset by
    // the trailing lambda given to saveUserJobAndClose.
    var savingJobId by remember { mutableStateOf<String?>(null) }
    // Not remembered, so it is re-read on every recomposition and follows whatever user info the
    // repository has cached at that moment.
    val originalJobName = repository.cachedUserInfo?.jobName.orEmpty()
    val scope = rememberCoroutineScope()
    // Built fresh on each recomposition from the current list, original name, selection and saving
    // id, so its flags match the latest state values.
    val jobState = UserInfoJobEditState(
        jobs,
        originalJobName,
        selectedJob,
        savingJobId,
    )

    // Runs on first composition, whenever the repository changes and after each retry. A new key
    // cancels a load that is still in flight.
    LaunchedEffect(repository, reloadToken) {
        // The skeleton is shown only when there is nothing to display. Example: with 30 cached
        // jobs this sets loading to false, and the old list stays visible during the refresh.
        loading = jobs.isEmpty()
        // Clears a previous failure so that, on retry, the when block below can fall back to the
        // skeleton or the list instead of the error view.
        loadError = null
        // Passes the fetch as a lambda to loadUserInfoJobsWithMinimumLoading and handles the
        // result it returns. On success the list is replaced; on failure the throwable is stored
        // and the old list is kept.
        loadUserInfoJobsWithMinimumLoading({ repository.getUserJobList() })
            .onSuccess { loadedJobs ->
                jobs = loadedJobs
            }
            .onFailure { throwable ->
                loadError = throwable
            }
        // Reached after either outcome, so the skeleton never outlives a finished load. If the
        // effect is cancelled, this line is skipped, but the restarted effect sets loading again
        // itself.
        loading = false
    }

    // The feedback host is composed after the scaffold inside this Box, so it is drawn on top of
    // the page.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        PersonalInfoScaffold(
            title = "编辑职业",
            onBack = onBack,
            actions = {
                UserInfoHeaderTextAction(
                    text = "保存",
                    enabled = jobState.canSave,
                    loading = jobState.showSavingIndicator,
                    modifier = Modifier.userInfoClickable(enabled = jobState.canSave) {
                        // The click is already gated by canSave, but selectedJob is still
                        // null-checked. The id is stored before the launch so the saving state is
                        // visible on the next recomposition, before the request completes.
                        jobState.selectedJob?.let { job ->
                            savingJobId = job.jobId
                            // Uses the composition's coroutine scope, so leaving the screen
                            // cancels a save that has not finished.
                            scope.launch {
                                // The trailing lambda resets savingJobId, which lets the save
                                // action be used again if the screen stays open.
                                saveUserJobAndClose(repository, job, showFeedback, onSaved, onBack) {
                                    savingJobId = null
                                }
                            }
                        }
                    },
                )
            },
        ) {
            // Branch order matters: loading wins over an error, and the list appears only when
            // neither applies. After a failed reload with old rows, loading is false and loadError
            // is set, so the error view replaces those rows.
            when {
                loading -> UserInfoJobLoadingSkeleton(userInfoJobLoadingPresentation())
                // Retry only bumps reloadToken; the LaunchedEffect above then clears the error and
                // reloads.
                loadError != null -> ErrorContent(
                    error = loadError,
                    type = "user_info_jobs",
                    title = "职业列表加载失败",
                    onRetry = { reloadToken++ },
                )
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Card that holds the grouped job options. It is padded from the screen edges
                    // and uses the card background colour.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(UserInfoSpacing.s4),
                        shape = RoundedCornerShape(UserInfoRadius.roundedLg),
                        color = CardBackground,
                    ) {
                        // Tapping the job that is already selected is ignored, so a repeated tap
                        // does not write an equal selection back into state.
                        UserInfoJobGroupedOptions(
                            options = jobState.jobs,
                            selectedOption = jobState.selectedJob,
                            onOptionClick = { job ->
                                if (jobState.selectedJob?.jobId != job.jobId) {
                                    selectedJob = job
                                }
                            },
                        )
                    }
                    // The bottom spacer includes the navigation bar inset, so the last row can
                    // scroll clear of the system bar.
                    Spacer(
                        modifier = Modifier
                            .navigationBarsPadding()
                            .height(UserInfoSpacing.s4),
                    )
                }
            }
        }
        content()
    }
}

/**
 * Height used by UserInfoInput for single-line fields. Multi-line fields use UserInfoSpacing.s56
 * instead.
 */
private val UserInfoEditableRowHeight = 54.dp

@Composable
private fun UserInfoTextEditScreen(
    repository: AuthRepository,
    title: String,
    target: ProfileEditTarget,
    initialValue: String,
    label: String,
    minLength: Int,
    maxLength: Int,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    footer: @Composable () -> Unit,
    resolver: AuthErrorCodeResolver,
    onBack: () -> Unit,
) {
    // Keyed on initialValue, so if the cached value handed in changes, the typed text is reset to
    // the new initial value.
    var value by remember(initialValue) { mutableStateOf(initialValue) }
    // An empty string means no error. It is set by the save click or by submitUserInfo through
    // setErrorText, and it is cleared on every edit.
    var errorText by remember { mutableStateOf("") }
    // True from the save click until submitUserInfo calls setSaving. While it is true the input
    // field is disabled.
    var saving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Recomputed on each recomposition from the current text, limits and flags. Its canSave,
    // saving indicator, validationError and supporting text drive the header action and the helper
    // line.
    val state = userInfoTextEditState(
        title = title,
        field = target,
        value = value,
        initialValue = initialValue,
        minLength = minLength,
        maxLength = maxLength,
        saving = saving,
        helpText = label,
        errorText = errorText,
    )

    Box(modifier = Modifier.fillMaxSize()) {
        PersonalInfoScaffold(
            title = title,
            onBack = onBack,
            actions = {
                UserInfoHeaderTextAction(
                    text = "保存",
                    enabled = state.canSave,
                    loading = state.showSavingIndicator,
                    modifier = Modifier.userInfoClickable(enabled = state.canSave) {
                        // Validation runs at click time. A non-null message is stored as errorText
                        // and no request is made.
                        val validationError = state.validationError
                        if (validationError != null) {
                            errorText = validationError
                        } else {
                            // Set before launching, so the input is disabled while the request
                            // runs. submitUserInfo gets setters so it can report an error message
                            // and clear this flag.
                            saving = true
                            scope.launch {
                                // Receives the state object captured in this recomposition, that
                                // is, the text as it was when the button was tapped.
                                submitUserInfo(
                                    target = target,
                                    repository = repository,
                                    state = state,
                                    showFeedback = showFeedback,
                                    onBack = onBack,
                                    resolver = resolver,
                                    setErrorText = { errorText = it },
                                    setSaving = { saving = it },
                                )
                            }
                        }
                    },
                )
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxSize().padding(UserInfoSpacing.s4),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Every edit clears errorText, so a stale validation or server error
                    // disappears as soon as the user types. Length is capped inside UserInfoInput.
                    UserInfoInput(
                        value = value,
                        onValueChange = {
                            value = it
                            errorText = ""
                        },
                        enabled = !saving,
                        singleLine = true,
                        maxLength = maxLength,
                    )
                    // Helper line under the input. It is red when the state marks its text as an
                    // error, and secondary text colour otherwise.
                    Text(
                        text = state.supportingText,
                        style = UserInfoTypography.xs12,
                        color = if (state.supportingTextIsError) {
                            UserInfoErrorText
                        } else {
                            SecondaryText
                        },
                        modifier = Modifier.padding(top = UserInfoSpacing.s2),
                    )
                }
            },
        )
        // Drawn after the scaffold so feedback messages appear above the page.
        footer()
    }
}

@Composable
private fun UserInfoHeaderTextAction(
    text: String,
    enabled: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier,
) {
    // Keeps a touch target of at least 44 by 44 dp. Both horizontal paddings are applied, so the
    // gaps on each side add together.
    Box(
        modifier = modifier
            .sizeIn(minWidth = 44.dp, minHeight = 44.dp)
            .padding(horizontal = 2.dp)
            .padding(horizontal = UserInfoSpacing.s8),
        contentAlignment = Alignment.Center,
    ) {
        // While saving, a small spinner replaces the label. When not saving, the label colour
        // depends only on enabled.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp).testTag("user-info-save-loading"),
                strokeWidth = 2.dp,
                color = Color(UserInfoTheme.colors.textColorPositive),
            )
        } else {
            Text(
                text = text,
                style = UserInfoTypography.md16,
                fontWeight = FontWeight.Medium,
                color = Color(if (enabled) UserInfoTheme.colors.textPrimary else UserInfoTheme.colors.textDisable),
            )
        }
    }
}

@Composable
internal fun UserInfoInput(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    singleLine: Boolean,
    maxLength: Int,
) {
    // Over-long input is cut, not rejected: pasting 25 characters with maxLength 20 passes on only
    // the first 20. With maxLength 0 every edit becomes empty, and a negative maxLength would make
    // take throw.
    BasicTextField(
        value = value,
        onValueChange = {
            onValueChange(it.take(maxLength))
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(if (singleLine) UserInfoEditableRowHeight else UserInfoSpacing.s56)
            .padding(top = UserInfoSpacing.s12)
            .testTag("user-info-input"),
        enabled = enabled,
        singleLine = singleLine,
        textStyle = UserInfoTypography.md16.copy(
            color = Color(UserInfoTheme.colors.textPrimary),
            textAlign = if (singleLine) TextAlign.Start else TextAlign.Start,
        ),
        cursorBrush = SolidColor(Color(UserInfoTheme.colors.textPrimary)),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxSize().padding(
                    horizontal = if (singleLine) UserInfoSpacing.s8 else UserInfoSpacing.s12,
                    vertical = UserInfoSpacing.s10,
                ),
                contentAlignment = if (singleLine) Alignment.Center else Alignment.TopStart,
            ) {
                // Placeholder is shown only while the value is empty. Its text is picked by
                // singleLine, with one placeholder for single-line and another for multi-line
                // fields.
                if (value.isEmpty()) {
                    Text(
                        text = if (singleLine) UserInfoL10n.usernamePlaceholder else UserInfoL10n.signatureDetailPlaceholder,
                        style = UserInfoTypography.md16,
                        color = Color(UserInfoTheme.colors.textSecondary),
                    )
                }
                // The inner field is composed after the placeholder, so it is drawn over it in the
                // same Box.
                innerTextField()
            }
        },
    )
}

/**
 * Static local whose default throws. Any composable that reads current outside a
 * CompositionLocalProvider for it fails at composition, so callers must wrap content the way
 * UserInfoEditScreen does.
 */
internal val LocalAuthUserInfoIcons: ProvidableCompositionLocal<AuthUserInfoIcons> =
    staticCompositionLocalOf { error("No AuthUserInfoIcons provided") }

/**
 * Fixed two-stop gradient used as the background of AvatarFallback.
 */
val UserAvatarFallbackBrush =
    Brush.linearGradient(
        listOf(Color(0xFF00A35B), Color(0xFF00A9D6)),
    )

@Composable
internal fun JobOptionRow(
    option: UserJobOption,
    selected: Boolean,
    loading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Fixed 52 dp row. The pressed background comes from userInfoClickable, and it is shown only
    // while the row is enabled.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .userInfoClickable(enabled, UserInfoPressedBackground, onClick = onClick)
            .padding(horizontal = UserInfoSpacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(UserInfoSpacing.s2)
    ) {
        // The weight makes the name take whatever width remains after the trailing icon, and long
        // names end in an ellipsis on one line.
        Text(
            text = option.jobName,
            modifier = Modifier.weight(1f),
            color = PrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = UserInfoTypography.base16
        )
        // Loading takes priority over the selected check. When the row is neither loading nor
        // selected, the trailing slot is left empty.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = PrimaryText,
                strokeWidth = 2.dp
            )
        } else {
            if (selected) {
                // The check icon comes from LocalAuthUserInfoIcons, so this row needs that
                // provider above it.
                Icon(
                    imageVector = LocalAuthUserInfoIcons.current.check,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = PrimaryText
                )
            }
        }
    }
}

@Composable
internal fun PersonalInfoList(
    info: UserInfo,
    onEditName: () -> Unit,
    onEditUserName: () -> Unit,
    onOpenPhoneManagement: () -> Unit,
    onEditJob: () -> Unit,
    onCopy: (String) -> Unit,
) {
    // Row order, labels, values and actions all come from userInfoRows; this list only maps each
    // action to a handler.
    val rows = userInfoRows(info)
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The when is exhaustive over UserInfoRowAction, so adding a new action will not compile
        // until it is handled here.
        rows.forEachIndexed { index, row ->
            val onClick = when (row.action) {
                UserInfoRowAction.EditName -> onEditName
                UserInfoRowAction.EditUserName -> onEditUserName
                UserInfoRowAction.OpenPhoneManagement -> onOpenPhoneManagement
                UserInfoRowAction.EditJob -> onEditJob
                // Remembered per onCopy and row, so the copy lambda keeps its identity across
                // recompositions. It copies the row's displayed value.
                UserInfoRowAction.CopyUid -> remember(onCopy, row) { { onCopy(row.value) } }
                // These rows have no handler in this list, so tapping them does nothing.
                UserInfoRowAction.OpenPoints, UserInfoRowAction.OpenSkillOrder -> { { } }
            }
            PersonalInfoRow(
                label = row.label,
                value = row.value,
                showChevron = row.showArrow,
                showCopy = row.showCopy,
                onClick = onClick,
            )
            // Dividers go only between rows. For example, 3 rows produce 2 divider calls.
            if (index != rows.lastIndex) {
                PersonalInfoDivider()
            }
        }
    }
}

/**
 * A null points or skill order handler leaves that row shown but not clickable.
 */
@Composable
internal fun PersonalInfoSecondaryList(
    rows: List<UserInfoRowPresentation>,
    onOpenPoints: (() -> Unit)?,
    onOpenSkillOrder: (() -> Unit)?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEachIndexed { index, row ->
            // Rows without a given handler fall back to a no-op click.
            val onClick = when (row.action) {
                UserInfoRowAction.OpenPoints -> onOpenPoints ?: { }
                UserInfoRowAction.OpenSkillOrder -> onOpenSkillOrder ?: { }
                UserInfoRowAction.EditName,
                UserInfoRowAction.EditUserName,
                UserInfoRowAction.EditJob,
                UserInfoRowAction.OpenPhoneManagement,
                UserInfoRowAction.CopyUid,
                -> { { } }
            }
            // Only points and skill order rows with a non-null handler are clickable; every other
            // row gets clickable = false, even though a no-op onClick is still passed.
            val clickable = when (row.action) {
                UserInfoRowAction.OpenPoints -> onOpenPoints != null
                UserInfoRowAction.OpenSkillOrder -> onOpenSkillOrder != null
                UserInfoRowAction.EditName,
                UserInfoRowAction.EditUserName,
                UserInfoRowAction.EditJob,
                UserInfoRowAction.OpenPhoneManagement,
                UserInfoRowAction.CopyUid,
                -> false
            }
            // Passes clickable as enabled. The row description joins the label, the value if it is
            // not blank, and a hint that details can be viewed.
            PersonalInfoRow(
                label = row.label,
                value = row.value,
                showChevron = row.showArrow,
                enabled = clickable,
                contentDescription = userInfoSecondaryRowDescription(row),
                onClick = onClick,
            )
            // Same between-rows rule as PersonalInfoList: none after the last row.
            if (index != rows.lastIndex) {
                PersonalInfoDivider()
            }
        }
    }
}

/**
 * Composable getters, so each read looks up the current theme and they can only be used during
 * composition.
 */
internal val CardBackground @Composable get() = CozeTheme.colorScheme.bg1

internal val PrimaryText @Composable get() = CozeTheme.colorScheme.text1

internal val SecondaryText @Composable get() = CozeTheme.colorScheme.text3

internal val LegacyTrailingText @Composable get() = CozeTheme.colorScheme.text5

internal val dividerColor @Composable get() = CozeTheme.colorScheme.border2

/**
 * Taken from the Material theme, not from CozeTheme like the neighbouring colours.
 */
internal val UserInfoErrorText @Composable get() = MaterialTheme.colors.error

internal val UserInfoPressedBackground @Composable get() = CozeTheme.colorScheme.alphaBlack90

@Composable
internal fun UserInfoButton(variant: UserInfoButtonVariant = UserInfoButtonVariant.Primary, size: UserInfoButtonSize = UserInfoButtonSize.Default, loading: Boolean = false, enabled: Boolean = true, onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit): Unit {
    // Primary uses the Material primary colour pair. Secondary uses a translucent black background
    // with the primary text colour.
    val backgroundColor = when (variant) {
        UserInfoButtonVariant.Primary -> MaterialTheme.colors.primary
        UserInfoButtonVariant.Secondary -> CozeTheme.colorScheme.alphaBlack95
    }
    val contentColor = when (variant) {
        UserInfoButtonVariant.Primary -> MaterialTheme.colors.onPrimary
        UserInfoButtonVariant.Secondary -> PrimaryText
    }
    // Loading also disables the button, so it cannot be tapped again while its spinner is showing.
    val actualEnabled = enabled && !loading
    // Disabled colours are the normal ones at half opacity, so a disabled Primary button still
    // shows its hue.
    val disabledBackgroundColor = backgroundColor.copy(alpha = 0.5f)
    val disabledContentColor = contentColor.copy(alpha = 0.5f)
    when (size) {
        UserInfoButtonSize.Default -> {
            // Default size gives a 36 dp high button with 10 dp corners and colours derived from
            // the variant.
            CozeButton(onClick = onClick, modifier = modifier.height(36.dp), enabled = actualEnabled, colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = contentColor, disabledBackgroundColor = disabledBackgroundColor, disabledContentColor = disabledContentColor), shape = RoundedCornerShape(10.dp)) {
                // The spinner takes the content colour, so it matches the label it replaces.
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.size(14.dp), color = contentColor, strokeWidth = 2.dp)
                } else {
                    content()
                }
            }
        }
    }
}

/**
 * Each of these helpers writes one value into the given holder without checks. Writing a value
 * equal to the current one is handled by the holder's own equality policy, which for
 * mutableStateOf defaults to structural equality and triggers no recomposition.
 */
private fun setJobEditDialogShown(showJobEditDialog: MutableState<Boolean>, it: Boolean) {
    showJobEditDialog.value = it
}

private fun setJobEditDialogQuery(jobQuery: MutableState<String>, it: String) {
    jobQuery.value = it
}

private fun setJobEditDialogSearchResults(jobSearchResults: MutableState<List<UserJobOption>>, it: List<UserJobOption>) {
    jobSearchResults.value = it
}

internal fun setJobEditDialogSelectedOption(selectedJobOption: MutableState<UserJobOption?>, option: UserJobOption) {
    selectedJobOption.value = option
}

internal fun setProfileTextEditDialogText(textValue: MutableState<String>, it: String) {
    textValue.value = it
}

internal fun updateProfileTextEditDialogText(textValue: MutableState<String>, it: String) {
    textValue.value = it
}

private fun setUserInfoInputFocused(
    focused: MutableState<Boolean>,
    isFocused: Boolean,
) {
    focused.value = isFocused
}

internal fun setJobEditScreenQuery(query: MutableState<String>, it: String) {
    query.value = it
}

internal fun setJobEditScreenSelectedJob(selectedJob: MutableState<UserJobOption?>, option: UserJobOption) {
    selectedJob.value = option
}

private fun setJobEditScreenSearchResults(searchResults: MutableState<List<UserJobOption>>, it: List<UserJobOption>) {
    searchResults.value = it
}

private fun setJobEditScreenNextSearchPage(nextSearchPage: MutableState<Int>, it: Int) {
    nextSearchPage.value = it
}

private fun setJobEditScreenError(errorState: MutableState<Throwable?>, it: Throwable?) {
    errorState.value = it
}

private fun setJobEditScreenShowAlert(showAlert: MutableState<Boolean>, it: Boolean) {
    showAlert.value = it
}

private fun setUserInfoScreenLoading(loading: MutableState<Boolean>, it: Boolean) {
    loading.value = it
}

private fun setUserInfoScreenUserInfo(userInfo: MutableState<UserInfo?>, info: UserInfo) {
    userInfo.value = info
}

private fun setNicknameText(nicknameTextValue: MutableState<String>, it: String) {
    nicknameTextValue.value = it
}

private fun setUserInfoScreenError(errorState: MutableState<Throwable?>, it: Throwable?) {
    errorState.value = it
}

/**
 * Uses intValue so the MutableIntState is written without boxing.
 */
internal fun setAvatarSheetAttached(avatarSheetAttached: MutableIntState, it: Int) {
    avatarSheetAttached.intValue = it
}

internal fun setActiveTextEdit(activeTextEdit: MutableState<ProfileEditTarget?>, target: ProfileEditTarget) {
    activeTextEdit.value = target
}

internal fun setUserCallCode(userCallCode: MutableState<Boolean>, it: Boolean) {
    userCallCode.value = it
}

internal fun setShowJobEditDialog(showJobEditDialog: MutableState<Boolean>, it: Boolean) {
    showJobEditDialog.value = it
}

private fun setPendingGalleryAvatarCandidate(
    pendingGalleryAvatarCandidate: MutableState<UserAvatarImageCandidate?>,
    candidate: UserAvatarImageCandidate,
) {
    pendingGalleryAvatarCandidate.value = candidate
}

private fun setSignOutFailed(signOutFailed: MutableState<Boolean>, it: Boolean) {
    signOutFailed.value = it
}

internal fun setAccountTextEdit(accountTextEdit: MutableState<ProfileEditTarget?>, target: ProfileEditTarget) {
    accountTextEdit.value = target
}

internal fun setEditTextValue(editTextValue: MutableState<String>, it: String) {
    editTextValue.value = it
}

private fun setTextEditScreenText(textValue: MutableState<String>, it: String) {
    textValue.value = it
}

internal fun setTextEditScreenValue(value: MutableState<String>, it: String) {
    value.value = it
}

internal fun setTextEditScreenShowAlert(showAlert: MutableState<Boolean>, it: Boolean) {
    showAlert.value = it
}

/**
 * Not composable, so it can be built anywhere. It always returns 15 identical skeleton rows from
 * fixed spacing and radius tokens, whatever number of jobs will later load.
 */
fun userInfoJobLoadingPresentation(): UserInfoJobLoadingPresentation {
    val spacing = CozeTokens.Spacing
    return UserInfoJobLoadingPresentation(
        spacing.s4,
        CozeTokens.Radius.roundedLg,
        spacing.s0,
        List(15) {
            UserInfoJobLoadingSkeletonRow(
                UserInfoJobLoadingIndicator.SkeletonText,
                CozeTokens.Spacing.app(120),
                CozeTokens.Spacing.s5,
                CozeTokens.Spacing.s4,
                CozeTokens.Spacing.app(14),
            )
        },
    )
}

/**
 * Entry point for editing a profile field. It provides the icon set to everything below, then
 * chooses the editor by field: "userName" and "job" are matched exactly, and any other string,
 * including an empty one, opens the nickname editor. The user name accepts 4 to 20 characters and
 * the nickname 2 to 20.
 */
@Composable
fun UserInfoEditScreen(
    authRepository: AuthRepository,
    field: String,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    icons: AuthUserInfoIcons,
    errorCodeResolver: AuthErrorCodeResolver = AuthErrorCodeResolver.None,
    onJobSaved: (UserJobOption) -> Unit = {},
    onBack: () -> Unit = {},
) {
    CompositionLocalProvider(LocalAuthUserInfoIcons provides icons) {
        // Initial texts come from the repository's cached user info, so with no cache the editor
        // starts with empty text.
        when (field) {
        "userName" -> UserInfoTextEditScreen(
            repository = authRepository,
            title = "编辑用户名",
            target = ProfileEditTarget.UserName,
            initialValue = authRepository.cachedUserInfo?.userName.orEmpty(),
            label = "请设置4-20个字符，只能包含数字、字母和下划线。",
            minLength = 4,
            maxLength = 20,
            showFeedback = showFeedback,
            footer = feedbackHost,
            resolver = errorCodeResolver,
            onBack = onBack,
        )
        "job" -> UserInfoJobEditScreen(
            repository = authRepository,
            showFeedback = showFeedback,
            content = feedbackHost,
            onSaved = onJobSaved,
            onBack = onBack,
        )
        else -> UserInfoTextEditScreen(
            repository = authRepository,
            title = "编辑昵称",
            target = ProfileEditTarget.Name,
            initialValue = authRepository.cachedUserInfo?.name.orEmpty(),
            label = "请设置2-20个字符，不能包含无效字符。",
            minLength = 2,
            maxLength = 20,
            showFeedback = showFeedback,
            footer = feedbackHost,
            resolver = errorCodeResolver,
            onBack = onBack,
        )
    }
    }
}

@Composable
private fun UserInfoJobLoadingSkeleton(presentation: UserInfoJobLoadingPresentation) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(presentation.outerPadding),
        shape = RoundedCornerShape(presentation.cardRadius),
        color = CardBackground,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(presentation.rowSpacing)) {
            presentation.rows.forEach { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = row.horizontalPadding, vertical = row.verticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only one indicator kind exists, so every row renders as a skeleton text bar
                    // of the row's width and height.
                    when (row.indicator) {
                        UserInfoJobLoadingIndicator.SkeletonText -> SkeletonText(
                            modifier = Modifier.size(width = row.width, height = row.height),
                        )
                    }
                }
            }
        }
    }
}

// Prefers the last two CJK characters of the name, else its first character upper-cased.
fun userAvatarFallbackLabel(name: String): String {
    // Whitespace is removed first, so a name made only of spaces counts as blank and inner spaces
    // never affect the result.
    val normalized = name.filterNot(Char::isWhitespace)
    // An empty or all-whitespace name gives the fixed label "C".
    if (normalized.isBlank()) return "C"
    // Keeps only characters for which isUserAvatarCjkCharacter holds, then the last two of them.
    // If five pass the filter, the last two are used; if only one passes, it is used alone.
    val cjkSuffix = normalized
        .filter(Char::isUserAvatarCjkCharacter)
        .takeLast(2)
    // Only when no character passes the filter does it fall back to the first remaining character,
    // upper-cased: "anna" gives "A".
    return cjkSuffix.ifEmpty {
        normalized.take(1).uppercase()
    }
}

@Composable
internal fun PersonalInfoScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Shared with the back button's clickable, so the icon tint below can react while the button
    // is held down.
    val backInteraction = remember { MutableInteractionSource() }
    val backPressed by backInteraction.collectIsPressedAsState()
    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(pageBackground)
                    .cozeStatusBarsPadding()
                    .height(48.dp)
                    .padding(horizontal = UserInfoSpacing.s4),
                contentAlignment = Alignment.TopStart,
            ) {
                // 24 dp back button at the start of the bar. userInfoClickable draws no ripple
                // here, so the tint change is the only press feedback.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(24.dp)
                        .userInfoClickable(
                            interactionSource = backInteraction,
                            onClick = onBack,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = LocalAuthUserInfoIcons.current.chevronLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(24.dp),
                        tint = if (backPressed) SecondaryText else PrimaryText,
                    )
                }
                // The title spans the full bar and is centred with side padding, so it stays
                // centred however wide the actions are. Long titles are cut to one line with an
                // ellipsis.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(horizontal = UserInfoSpacing.s12),
                    color = PrimaryText,
                    style = UserInfoTypography.lg18Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The actions slot is optional; when it is null, nothing is placed at the end of
                // the bar.
                if (actions != null) {
                    Box(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        contentAlignment = Alignment.Center,
                    ) {
                        actions()
                    }
                }
            }
        },
        backgroundColor = pageBackground,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(pageBackground),
        ) {
            // Content gets the Scaffold's inner padding, so it starts below the top bar.
            content()
        }
    }
}

@Composable
internal fun LoadingContent() {
    // Profile-shaped skeleton with a fixed description for accessibility and a tag for tests.
    PageLoadingSkeleton(
        layout = PageLoadingSkeletonLayout.Profile,
        description = "用户信息加载中",
        testTag = "user-info-loading-skeleton",
    )
}

@Composable
internal fun ErrorContent(
    error: Throwable?,
    type: String = "user_info",
    title: String = "用户信息获取失败",
    onRetry: () -> Unit,
) {
    // The same failure copy is built from the title for both branches below.
    val copy = PageFailureCopy(title)
    // Without a throwable the error state is shown from the page key alone
    if (error == null) {
        PageErrorState(
            kind = PageFailureKind.Unknown,
            scene = type,
            copy = copy,
            onRetry = onRetry,
        )
    } else {
        // With a throwable, PageErrorState is given the error itself alongside the page key.
        PageErrorState(
            error,
            scene = type,
            copy = copy,
            onRetry = onRetry,
        )
    }
}

@Composable
internal fun ProfileTextEditDialog(
    visible: Boolean,
    title: String,
    initialValue: String,
    hint: String,
    minLength: Int,
    maxLength: Int,
    isSaving: Boolean,
    onDismiss: () -> Unit,
    onSave: (String, (String) -> Unit) -> Unit
) {
    // Keyed on visible and initialValue, so reopening the dialog or receiving a new initial value
    // resets the typed text.
    val valueState = remember(visible, initialValue) { mutableStateOf(initialValue) }
    val value by valueState
    // Starts as an empty string rather than null. The orEmpty call below makes null and empty mean
    // the same thing, no error.
    val errorTextState = remember(visible, initialValue) { mutableStateOf<String?>("") }
    val errorText by errorTextState
    // The edit target is chosen from the title text: a title containing the user-name wording
    // edits the user name, and any other title is treated as a nickname edit.
    val target = if (title.contains("用户名")) ProfileEditTarget.UserName else ProfileEditTarget.Name
    val editState = userInfoTextEditState(
        title = title,
        field = target,
        value = value,
        initialValue = initialValue,
        minLength = minLength,
        maxLength = maxLength,
        saving = isSaving,
        helpText = hint,
        errorText = errorText.orEmpty()
    )
    // Backdrop taps are ignored while isSaving is true, so the dialog cannot be closed in the
    // middle of a save.
    UserInfoOverlay(visible = visible, onDismiss = { if (!isSaving) onDismiss() }) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = UserInfoSpacing.s6)
                // Swallows clicks on the card
                .userInfoClickable {},
            shape = RoundedCornerShape(UserInfoRadius.rounded2xl),
            color = CardBackground
        ) {
            // Receives the state holders themselves rather than their values, so the content can
            // write text and errors. The function returns a composable that is invoked straight
            // away.
            ProfileTextEditDialogContent(
                title = title,
                value = valueState,
                errorText = errorTextState,
                maxLength = maxLength,
                editState = editState,
                isSaving = isSaving,
                onDismiss = onDismiss,
                onSave = onSave
            ).invoke()
        }
    }
}

@Composable
internal fun JobEditDialog(
    visible: Boolean,
    repository: AuthRepository,
    currentJobName: String,
    currentJobId: String?,
    onDismiss: () -> Unit,
    onSelect: (UserJobOption) -> Unit
) {
    // Keyed on visible, so each time the dialog opens it starts with no error, an empty list and a
    // fresh load.
    val loadingState = remember(visible) { mutableStateOf(false) }
    var loading by loadingState
    val loadErrorState = remember(visible) { mutableStateOf<String?>(null) }
    var loadError by loadErrorState
    var jobs by remember(visible) { mutableStateOf<List<UserJobOption>>(emptyList()) }
    // The selection is also cleared whenever currentJobName changes while the dialog stays open.
    val selectedJobState = remember(visible, currentJobName) { mutableStateOf<UserJobOption?>(null) }
    val selectedJob by selectedJobState
    val jobEditState = UserInfoJobEditState(
        jobs = jobs,
        currentJobName = currentJobName,
        selected = selectedJob,
        currentJobId = currentJobId
    )
    // Loads each time the dialog becomes visible, directly from the repository without any cache.
    // The effect returns immediately when the dialog is hidden.
    LaunchedEffect(visible) {
        if (!visible) return@LaunchedEffect
        loading = true
        loadError = null
        // On failure only the message is kept; when the throwable has no message, a fixed
        // load-failure text is used.
        repository.getUserJobList().onSuccess { jobs = it }.onFailure { loadError = it.message ?: "职业列表加载失败" }
        loading = false
    }
    // Backdrop taps dismiss only when currentJobId is null. With an id, the dialog stays open
    // until it is closed some other way.
    UserInfoOverlay(visible = visible, onDismiss = { if (currentJobId == null) onDismiss() }) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = UserInfoSpacing.s5)
                // Swallows clicks on the card
                .userInfoClickable {},
            shape = RoundedCornerShape(UserInfoRadius.rounded2xl),
            color = CardBackground
        ) {
            // Like the text dialog, it passes state holders so the content can update loading,
            // errors and the selection, and invokes the returned composable.
            JobEditDialogContent(
                loading = loadingState,
                loadError = loadErrorState,
                jobEditState = jobEditState,
                selectedJob = selectedJobState,
                onSelect = onSelect
            ).invoke()
        }
    }
}

/**
 * Shared click modifier with no ripple. When no interaction source is passed, each call site
 * remembers its own, while callers such as the scaffold pass one so they can also read the pressed
 * state.
 */
@Composable
internal fun Modifier.userInfoClickable(
    enabled: Boolean = true,
    pressedBackgroundColor: Color = Color.Transparent,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
): Modifier {
    // Collected from the same source that is passed to clickable below, so the background follows
    // real presses on this element.
    val isPressed by interactionSource.collectIsPressedAsState()
    return this
        .then(
            if (enabled && isPressed && pressedBackgroundColor != Color.Transparent) {
                Modifier.background(pressedBackgroundColor)
            } else {
                Modifier
            },
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )
}

// Draws nothing.
@Composable
internal fun PersonalInfoDivider() {
}

@Composable
internal fun UserAvatar(
    name: String,
    avatarUrl: String?,
    avatarImage: UserAvatarImage,
    modifier: Modifier = Modifier,
) {
    // CircleShape on the Surface makes the avatar image and the fallback both appear round.
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = Color.Transparent,
    ) {
        // The avatarImage implementation is handed the name, the URL, an 80 dp size and
        // AvatarFallback as the content to use in place of an image.
        avatarImage(name, avatarUrl, 80.dp) {
            AvatarFallback(name)
        }
    }
}

/**
 * A blank value is left out. Label L with value V reads "L，V，可查看详情", and with a blank value it
 * reads "L，可查看详情".
 */
private fun userInfoSecondaryRowDescription(row: UserInfoRowPresentation): String =
    if (row.value.isBlank()) {
        "${row.label}，可查看详情"
    } else {
        "${row.label}，${row.value}，可查看详情"
    }

@Composable
private fun AvatarFallback(displayName: String) {
    // Merged semantics make the whole avatar one accessibility node with a single description.
    Box(
        modifier =
            Modifier.fillMaxSize()
                .background(UserAvatarFallbackBrush)
                .semantics(mergeDescendants = true) {
                    // A blank name gives a generic avatar description; otherwise the name is put
                    // in front of it.
                    contentDescription =
                        if (displayName.isBlank()) {
                            "用户头像"
                        } else {
                            "$displayName 的头像"
                        }
                },
        contentAlignment = Alignment.Center,
    ) {
        // The letter is hidden from accessibility so it is not read in addition to the avatar
        // description. It uses the raw first character of the name, not userAvatarFallbackLabel,
        // and an empty name shows "a".
        Text(
            modifier = Modifier.clearAndSetSemantics {},
            text = displayName.firstCharacter().ifEmpty { "a" },
            color = Color.White,
            fontSize = 38.sp,
            lineHeight = 46.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun UserInfoOverlay(
    visible: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Fades in and out with visible; while hidden, neither the backdrop nor the content is
    // composed.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The backdrop is 40% black and fills the screen, and a tap on it calls onDismiss.
        Box(modifier = Modifier.fillMaxSize()) {
            // Dimmed backdrop; tapping it dismisses the overlay.
            Box(
                modifier =
                    Modifier.fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.40f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onDismiss,
                        ),
            )
            // Composed after the backdrop, so it sits on top. This Box has no click handler, so
            // taps outside the card reach the backdrop, while the cards' empty click handlers keep
            // taps on them from dismissing.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
        }
    }
}

// Maps known profile-update error codes to messages; otherwise uses the error's message or the fallback.
internal fun profileUpdateErrorMessage(
    error: Throwable,
    fallback: String,
    errorCodeResolver: AuthErrorCodeResolver,
): String {
    // Only an exact match of one of the listed codes gets a fixed message. Any other resolved
    // value falls back to the error's message, and to the fallback when that message is null.
    return when (errorCodeResolver.resolve(error)) {
        "788974001" -> "用户名违规，请重新输入"
        "788974003" -> "昵称违规，请重新输入"
        "788974004" -> "用户名已存在，请重新输入"
        "788974005" -> "用户名只能包含字母、数字和下划线"
        "788974006" -> "用户信息正在审核中，请稍后重试"
        "788974008" -> "昵称已存在，请重新输入"
        "788974009" -> "用户不存在"
        else -> error.message ?: fallback
    }
}

private fun String.firstCharacter(): String {
    // Takes one char, so an empty string returns an empty string and callers supply their own
    // default.
    return take(1)
}
