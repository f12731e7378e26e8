package com.elroren.feature.auth

import com.elroren.domain.auth.UserJobOption

/**
 * selectedJob may be null; each entry in options carries its own checked, saving and enabled
 * flags.
 */
internal data class UserInfoJobEditState(
    val selectedJob: UserJobOption?,
    val canSave: Boolean,
    val showSavingIndicator: Boolean,
    val options: List<UserInfoJobOptionPresentation>
) {
    /** The listed jobs, in list order. */
    val jobs: List<UserJobOption> get() = options.map { it.job }
}

/**
 * The job picker's state. Until the user picks one, the job named like the current job is
 * selected. Saving is possible for a picked job other than the current one while no save runs;
 * while one runs (currentJobId set) every entry is disabled and the one being saved is marked.
 */
internal fun UserInfoJobEditState(
    jobs: List<UserJobOption>,
    currentJobName: String,
    selected: UserJobOption?,
    currentJobId: String?,
): UserInfoJobEditState {
    val selectedJob = selected ?: jobs.firstOrNull { it.jobName == currentJobName }
    return UserInfoJobEditState(
        selectedJob = selectedJob,
        canSave = selected != null && selected.jobName != currentJobName && currentJobId == null,
        showSavingIndicator = currentJobId != null,
        options = jobs.map { job ->
            UserInfoJobOptionPresentation(
                job = job,
                checked = job.jobId == selectedJob?.jobId,
                saving = job.jobId == currentJobId,
                enabled = currentJobId == null,
            )
        },
    )
}
