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
)
