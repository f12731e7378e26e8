package com.elroren.feature.auth

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// Loads the jobs while a minimum loading wait runs alongside; the result is
// returned only after both have finished. Cancellation failures are rethrown.
internal suspend fun loadUserInfoJobsWithMinimumLoading(
    loadJobs: suspend () -> Result<List<UserJobOption>>,
    waitForMinimumLoading: suspend (Long) -> Unit = { delay(it) },
): Result<List<UserJobOption>> = coroutineScope {
    // UNDISPATCHED starts the wait right away on this thread, so the 330 ms runs alongside
    // loadJobs instead of after it.
    val minimumLoading = async(start = CoroutineStart.UNDISPATCHED) {
        waitForMinimumLoading(330L)
    }
    loadJobs().also {
        // A wrapped cancellation is rethrown before waiting, so a cancelled load cancels the
        // coroutine at once instead of counting as a failure.
        if (it.exceptionOrNull() is CancellationException) throw it.exceptionOrNull()!!
        // A 100 ms load returns at about 330 ms; a 500 ms load returns at about 500 ms.
        minimumLoading.await()
    }
}

internal suspend fun loadUserInfoForScreen(
    load: suspend () -> Result<UserInfo>,
): Result<UserInfo> {
    val result = load()
    // A wrapped cancellation is rethrown so the caller's scope cancels rather than getting a
    // failed result.
    if (result.exceptionOrNull() is CancellationException) {
        throw result.exceptionOrNull()!!
    }
    return result
}

/**
 * With no override, any refreshed name completes the refresh; otherwise only a name equal to the
 * override does.
 */
internal fun shouldCompleteUserInfoJobRefresh(
    jobNameOverride: String?,
    refreshedJobName: String,
): Boolean = jobNameOverride == null || refreshedJobName == jobNameOverride

internal fun userInfoRows(userInfo: UserInfo): List<UserInfoRowPresentation> = listOf(
    UserInfoRowPresentation("昵称", userInfo.name.ifBlank { "未知" }, true, action = UserInfoRowAction.EditName),
    UserInfoRowPresentation("用户名", userInfo.userName.ifBlank { "未知" }, true, action = UserInfoRowAction.EditUserName),
    UserInfoRowPresentation("UID", userInfo.userId.ifBlank { "未知" }, showCopy = true, action = UserInfoRowAction.CopyUid),
    UserInfoRowPresentation("手机号", userInfo.maskedPhone.ifBlank { "未绑定" }, true, action = UserInfoRowAction.OpenPhoneManagement),
    UserInfoRowPresentation("职业", userInfo.jobName.ifBlank { "未选择" }, true, action = UserInfoRowAction.EditJob),
)

internal fun userInfoSecondaryRows(
    showPointsEntry: Boolean,
    showSkillOrderEntry: Boolean,
    pointsBalanceText: String?,
): List<UserInfoRowPresentation> = buildList {
    if (showPointsEntry) {
        // A null balance still shows the row, with empty value text.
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
    // Only the audit flag of the requested field blocks editing.
    val reviewingMessage = when (field) {
        UserInfoReviewField.Avatar -> if (userInfo.isAvatarAuditing) "头像审核中，暂无法修改" else null
        UserInfoReviewField.Name -> if (userInfo.isNameAuditing) "昵称审核中，暂无法修改" else null
        UserInfoReviewField.UserName -> if (userInfo.isUserNameAuditing) "用户名审核中，暂无法修改" else null
    }
    if (reviewingMessage == null) {
        onEdit()
    } else {
        onReviewing(reviewingMessage)
    }
}
