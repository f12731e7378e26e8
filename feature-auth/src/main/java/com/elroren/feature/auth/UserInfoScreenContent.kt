/*
 * Shows a user profile page in one of three states, driven by Compose state that the caller owns
 * and passes in. Loading takes priority, then a missing displayedUserInfo selects the error view,
 * and only otherwise the personal info rows render. The class keeps no state of its own: it reads
 * the caller's holders during composition and writes back into them from tap handlers (refreshKey,
 * avatarEditorOpen, editTarget, jobDialogOpen). Name, user name and, while auditing, avatar edits
 * first pass through requestUserInfoEdit with the matching UserInfoReviewField.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.domain.auth.UserInfo
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent

/**
 * Every MutableState parameter is shared with the caller, so writes made here are seen by whoever
 * created them. Nullable callbacks select between external navigation and in-screen editing.
 */
internal class UserInfoScreenContent(
    private val displayedUserInfo: UserInfo?,
    private val isLoading: MutableState<Boolean>,
    private val loadError: MutableState<Throwable?>,
    private val refreshKey: MutableIntState,
    private val avatarImage: UserAvatarImage,
    private val avatarEditPresentation: UserAvatarEditPresentation,
    private val userInfo: MutableState<UserInfo?>,
    private val showFeedback: (AuthFeedbackKind, String) -> Unit,
    private val onOpenEdit: ((String) -> Unit)?,
    private val onOpenPhoneManagement: (() -> Unit)?,
    private val onCopyUid: (String) -> Unit,
    private val showPointsEntry: Boolean,
    private val pointsBalanceText: String?,
    private val onOpenPoints: (() -> Unit)?,
    private val onOpenSkillOrder: (() -> Unit)?,
    private val onOpenAccountSecurity: (() -> Unit)?,
    private val onOpenAnyDoor: (() -> Unit)?,
    private val avatarSubmitted: MutableState<Boolean>,
    private val avatarEditorOpen: MutableState<Boolean>,
    private val editTarget: MutableState<ProfileEditTarget?>,
    private val jobDialogOpen: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        when {
            // This branch is checked first, so while isLoading is true neither the error view nor
            // displayedUserInfo is shown, even if loadError is already set.
            isLoading.value -> LoadingContent()
            displayedUserInfo == null -> {
                Box(
                    modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Retry only increments refreshKey, for example from 3 to 4. It does not clear
                    // loadError or set isLoading itself.
                    ErrorContent(
                        error = loadError.value,
                        onRetry = { refreshKey.intValue++ },
                    )
                }
            }
            else -> {
                Box(
                    modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // isEditable reads userInfo.value!! only when avatarSubmitted is true, because
                    // && short-circuits. From that point on, userInfo.value must be non-null. That
                    // is separate from displayedUserInfo, which this branch already knows is
                    // non-null.
                    PersonalInfoContent(
                        userInfo = displayedUserInfo,
                        avatarEditor = avatarImage,
                        isEditable = avatarSubmitted.value && userInfo.value!!.isAvatarAuditing,
                        avatarPresentation = avatarEditPresentation,
                        onEditAvatar = when (avatarEditPresentation) {
                            // An editable avatar opens the editor at once, without the review
                            // check.
                            UserAvatarEditPresentation.Editable -> {
                                { avatarEditorOpen.value = true }
                            }

                            // While the avatar is auditing, a tap goes through the avatar review
                            // check. userInfo.value is read at tap time, not at composition. A
                            // reviewing message shows as text feedback, and otherwise the editor
                            // opens.
                            UserAvatarEditPresentation.Auditing -> {
                                {
                                    requestUserInfoEdit(
                                        userInfo = userInfo.value!!,
                                        field = UserInfoReviewField.Avatar,
                                        onReviewing = { showFeedback(AuthFeedbackKind.Text, it) },
                                        onEdit = { avatarEditorOpen.value = true },
                                    )
                                }
                            }

                            // Passing null leaves the avatar row with no edit action.
                            UserAvatarEditPresentation.Unavailable -> null
                        },
                        onEditName = {
                            requestUserInfoEdit(
                                userInfo = userInfo.value!!,
                                field = UserInfoReviewField.Name,
                                onReviewing = { showFeedback(AuthFeedbackKind.Text, it) },
                                onEdit = {
                                    if (onOpenEdit != null) {
                                        // When a navigation callback exists it gets the field key
                                        // "name". Only without one is the local edit target set.
                                        onOpenEdit("name")
                                    } else {
                                        // Setting editTarget is how this screen hands the name
                                        // edit to local state when there is no outside navigation.
                                        editTarget.value = ProfileEditTarget.Name
                                    }
                                },
                            )
                        },
                        onEditUserName = {
                            requestUserInfoEdit(
                                userInfo = userInfo.value!!,
                                field = UserInfoReviewField.UserName,
                                onReviewing = { showFeedback(AuthFeedbackKind.Text, it) },
                                onEdit = {
                                    if (onOpenEdit != null) {
                                        // Same split as the name row, using the key "userName" or
                                        // ProfileEditTarget.UserName.
                                        onOpenEdit("userName")
                                    } else {
                                        editTarget.value = ProfileEditTarget.UserName
                                    }
                                },
                            )
                        },
                        onOpenPhoneManagement = {
                            onOpenPhoneManagement?.invoke()
                        },
                        onEditJob = {
                            if (onOpenEdit != null) {
                                // Unlike name and user name, the job edit skips
                                // requestUserInfoEdit. It navigates with "job" or opens the local
                                // dialog directly.
                                onOpenEdit("job")
                            } else {
                                // The job dialog is opened only by flipping the caller's
                                // jobDialogOpen holder.
                                jobDialogOpen.value = true
                            }
                        },
                        onCopyUid = onCopyUid,
                        showPointsEntry = showPointsEntry,
                        pointsBalanceText = pointsBalanceText,
                        onOpenPoints = onOpenPoints,
                        onOpenSkillOrder = onOpenSkillOrder,
                        openAccountSecurity = onOpenAccountSecurity,
                        onOpenExtra = onOpenAnyDoor,
                    )
                }
            }
        }
    }
}
