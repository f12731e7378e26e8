/*
 * Renders the body of a job-editing dialog: a heading, then exactly one of a loading skeleton, an
 * error message or a scrollable list of job options. Which of the three appears is decided on each
 * recomposition from the shared loading and loadError states. Each row's checked, saving and
 * enabled flags come from jobEditState. A tap writes the option into selectedJob before calling
 * onSelect, so the caller owns both the selection and what happens next.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.auth.UserJobOption
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout

/**
 * Holds references to caller-owned state only; invoke reads the MutableState values during
 * composition, so changing them redraws the dialog without building a new instance.
 */
internal class JobEditDialogContent(
    private val loading: MutableState<Boolean>,
    private val loadError: MutableState<String?>,
    private val jobEditState: UserInfoJobEditState,
    private val selectedJob: MutableState<UserJobOption?>,
    private val onSelect: (UserJobOption) -> Unit
) {
    @Composable
    fun invoke() {
        val spacing = UserInfoSpacing
        val typography = UserInfoTypography
        Column(
            modifier = Modifier.padding(vertical = spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "编辑职业",
                modifier = Modifier.padding(horizontal = spacing.s4),
                color = PrimaryText,
                style = typography.lg18Medium
            )
            Spacer(modifier = Modifier.height(spacing.s3))

            // Branch order matters: while loading is true the skeleton shows even if loadError is
            // also set.
            when {
                loading.value -> PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.List,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp),
                    description = "职业列表加载中"
                )
                loadError.value != null -> Text(
                    text = loadError.value ?: "职业列表加载失败",
                    modifier = Modifier.padding(spacing.s4),
                    color = SecondaryText,
                    style = typography.sm14
                )
                else -> {
                    // Remembered inside the list branch, so the scroll position is dropped
                    // whenever the dialog switches to loading or error, and the list comes back at
                    // the top.
                    val scrollState = rememberScrollState()
                    // Capped at 420dp: short lists take their natural height, and longer ones
                    // scroll inside that cap.
                    Column(
                        modifier = Modifier
                            .heightIn(max = 420.dp)
                            .verticalScroll(state = scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        jobEditState.options.forEachIndexed { index, option ->
                            JobOptionRow(
                                option = option.job,
                                selected = option.checked,
                                loading = option.saving,
                                enabled = option.enabled,
                                onClick = {
                                    selectedJob.value = option.job
                                    onSelect(option.job)
                                }
                            )
                            // Dividers go only between rows, so three options give two dividers
                            // and an empty list draws nothing.
                            if (index != jobEditState.options.lastIndex) {
                                PersonalInfoDivider()
                            }
                        }
                    }
                }
            }
        }
    }
}
