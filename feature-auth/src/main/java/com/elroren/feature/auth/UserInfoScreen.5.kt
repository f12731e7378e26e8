package com.elroren.feature.auth

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private val CardBackground @Composable get() = CozeTheme.colorScheme.bg1
internal val PrimaryText @Composable get() = CozeTheme.colorScheme.text1
internal val SecondaryText @Composable get() = CozeTheme.colorScheme.text3
private val LegacyTrailingText @Composable get() = CozeTheme.colorScheme.text5
private val DividerColor @Composable get() = CozeTheme.colorScheme.border2
internal val UserInfoErrorText @Composable get() = MaterialTheme.colors.error
private val UserInfoPressedBackground @Composable get() = CozeTheme.colorScheme.alphaBlack90
/**
 * Themed button for the profile screens. A loading button ignores taps even when enabled is true.
 */
@Composable
internal fun UserInfoButton(variant: UserInfoButtonVariant = UserInfoButtonVariant.Primary, size: UserInfoButtonSize = UserInfoButtonSize.Default, loading: Boolean = false, enabled: Boolean = true, onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit): Unit {
    val backgroundColor = when (variant) {
        UserInfoButtonVariant.Primary -> MaterialTheme.colors.primary
        UserInfoButtonVariant.Secondary -> CozeTheme.colorScheme.alphaBlack95
    }
    val contentColor = when (variant) {
        UserInfoButtonVariant.Primary -> MaterialTheme.colors.onPrimary
        UserInfoButtonVariant.Secondary -> PrimaryText
    }
    // A loading button is also disabled, so taps cannot fire onClick again while the earlier
    // action is still running.
    val actualEnabled = enabled && !loading
    // The disabled colours are the variant's own colours at half alpha, so a disabled or loading
    // button keeps its Primary or Secondary look, only faded.
    val disabledBackgroundColor = backgroundColor.copy(alpha = 0.5f)
    val disabledContentColor = contentColor.copy(alpha = 0.5f)
    when (size) {
        UserInfoButtonSize.Default -> {
            CozeButton(onClick = onClick, modifier = modifier.height(36.dp), enabled = actualEnabled, colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = contentColor, disabledBackgroundColor = disabledBackgroundColor, disabledContentColor = disabledContentColor), shape = RoundedCornerShape(10.dp)) {
                // The spinner takes the place of the content inside the fixed 36.dp height, so the
                // button does not change size when loading starts or ends. The spinner is drawn in
                // the full contentColor, not the faded disabled colour.
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.size(14.dp), color = contentColor, strokeWidth = 2.dp)
                } else {
                    content()
                }
            }
        }
    }
}
private fun setJobEditDialogShown(showJobEditDialog: MutableState<Boolean>, it: Boolean) {
    showJobEditDialog.value = it
}
private fun setJobEditDialogQuery(jobQuery: MutableState<String>, it: String) {
    jobQuery.value = it
}
private fun setJobEditDialogSearchResults(jobSearchResults: MutableState<List<UserJobOption>>, it: List<UserJobOption>) {
    jobSearchResults.value = it
}
/**
 * The option is non-null, so this setter can select a job but cannot clear the selection.
 */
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
/**
 * Like the dialog setter, this one can select a job but cannot clear it back to null.
 */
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
/**
 * The argument is non-null, so this setter cannot reset the loaded user info to null.
 */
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
 * MutableIntState keeps a primitive Int, so updates go through intValue without boxing.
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
