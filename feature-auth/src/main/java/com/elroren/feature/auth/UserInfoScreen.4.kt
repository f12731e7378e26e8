package com.elroren.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.UserInfo

@Composable
private fun PersonalInfoList(
    info: UserInfo,
    onEditName: () -> Unit,
    onEditUserName: () -> Unit,
    onOpenPhoneManagement: () -> Unit,
    onEditJob: () -> Unit,
    onCopy: (String) -> Unit,
) {
    val rows = userInfoRows(info)
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEachIndexed { index, row ->
            val onClick = when (row.action) {
                UserInfoRowAction.EditName -> onEditName
                UserInfoRowAction.EditUserName -> onEditUserName
                UserInfoRowAction.OpenPhoneManagement -> onOpenPhoneManagement
                UserInfoRowAction.EditJob -> onEditJob
                // Keying remember on onCopy and row keeps one lambda across recompositions, so the
                // row isn't handed a new onClick each time; a changed row or onCopy builds a fresh
                // one that copies the current value.
                UserInfoRowAction.CopyUid -> remember(onCopy, row) { { onCopy(row.value) } }
                // These rows have no handler in this list, so tapping them does nothing.
                UserInfoRowAction.OpenPoints, UserInfoRowAction.OpenSkillOrder -> { { } }
            }
            PersonalInfoRow(
                label = row.label,
                value = row.value,
                showArrow = row.showArrow,
                showCopy = row.showCopy,
                onClick = onClick,
            )
            // Dividers go only between rows: none after the last, and an empty list draws nothing.
            if (index != rows.lastIndex) {
                PersonalInfoDivider()
            }
        }
    }
}

/**
 * A null name handler leaves that row shown but not clickable.
 */
@Composable
private fun PersonalInfoSecondaryList(
    rows: List<UserInfoRowPresentation>,
    onEditName: (() -> Unit)?,
    onEditUserName: (() -> Unit)?,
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
                UserInfoRowAction.EditName -> onEditName ?: { }
                UserInfoRowAction.EditUserName -> onEditUserName ?: { }
                UserInfoRowAction.EditJob,
                UserInfoRowAction.OpenPhoneManagement,
                UserInfoRowAction.OpenPoints,
                UserInfoRowAction.OpenSkillOrder,
                UserInfoRowAction.CopyUid,
                -> { { } }
            }
            // Only name rows with a non-null handler are clickable; every other row gets clickable
            // = false, even though a no-op onClick is still passed.
            val clickable = when (row.action) {
                UserInfoRowAction.EditName -> onEditName != null
                UserInfoRowAction.EditUserName -> onEditUserName != null
                UserInfoRowAction.EditJob,
                UserInfoRowAction.OpenPhoneManagement,
                UserInfoRowAction.OpenPoints,
                UserInfoRowAction.OpenSkillOrder,
                UserInfoRowAction.CopyUid,
                -> false
            }
            PersonalInfoRow(
                label = row.label,
                value = row.value,
                showArrow = row.showArrow,
                clickable = clickable,
                description = userInfoSecondaryRowDescription(row),
                onClick = onClick,
            )
            if (index != rows.lastIndex) {
                PersonalInfoDivider()
            }
        }
    }
}
