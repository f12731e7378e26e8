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
    // Read once per repository; the effect below still refreshes it from the network.
    val cachedJobs = remember(repository) { repository.getCachedUserJobList() }
    // With a cached list the screen opens straight onto it, not the skeleton.
    var loading by remember { mutableStateOf(cachedJobs == null) }
    var loadError by remember { mutableStateOf<Throwable?>(null) }
    var reloadToken by remember { mutableStateOf(0) }
    var jobs by remember { mutableStateOf(cachedJobs.orEmpty()) }
    var selectedJob by remember { mutableStateOf<UserJobOption?>(null) }
    var savingJobId by remember { mutableStateOf<String?>(null) }
    // Not remembered, so it is read from the cache again on each recomposition.
    val originalJobName = repository.getCachedUserInfo()?.jobName.orEmpty()
    val scope = rememberCoroutineScope()
    val jobState = userInfoJobEditState(
        jobs,
        originalJobName,
        selectedJob,
        savingJobId,
    )

    LaunchedEffect(repository, reloadToken) {
        // A cached or earlier list stays on screen during a reload; the skeleton shows only while
        // there is nothing to list.
        loading = jobs.isEmpty()
        loadError = null
        loadUserInfoJobsWithMinimumLoading({ repository.getUserJobList() })
            .onSuccess { loadedJobs ->
                jobs = loadedJobs
            }
            .onFailure { throwable ->
                loadError = throwable
            }
        // Cleared on success and on failure, so the when-branch falls through to the error or the
        // list.
        loading = false
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        PersonalInfoScaffold(
            title = "编辑职业",
            onBack = onBack,
            actions = {
                UserInfoHeaderTextAction(
                    text = "保存",
                    enabled = jobState.canSave,
                    showSavingIndicator = jobState.showSavingIndicator,
                    modifier = Modifier.userInfoClickable(enabled = jobState.canSave) {
                        // savingJobId is set before the coroutine starts; the trailing lambda
                        // clears it again.
                        jobState.selectedJob?.let { job ->
                            savingJobId = job.jobId
                            scope.launch {
                                saveUserJobAndClose(repository, job, showFeedback, onSaved, onBack) {
                                    savingJobId = null
                                }
                            }
                        }
                    },
                )
            },
        ) {
            when {
                loading -> UserInfoJobLoadingSkeleton(userInfoJobLoadingPresentation())
                // A failed load replaces the list, even a cached one, until a retry bumps
                // reloadToken and reruns the effect.
                loadError != null -> ErrorContent(
                    throwable = loadError,
                    key = "user_info_jobs",
                    fallbackMessage = "职业列表加载失败",
                    onRetry = { reloadToken++ },
                )
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(UserInfoSpacing.s4),
                        shape = RoundedCornerShape(UserInfoRadius.roundedLg),
                        color = getCardBackground(),
                    ) {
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
                    // Keeps the last card clear of the navigation bar when scrolled to the end.
                    Spacer(
                        modifier = Modifier
                            .navigationBarsPadding()
                            .height(UserInfoSpacing.s4),
                    )
                }
            }
        }
        // Drawn after the scaffold in the same Box, so it sits on top of it.
        content()
    }
}
