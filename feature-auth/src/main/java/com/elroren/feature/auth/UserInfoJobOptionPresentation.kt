/*
 * UserInfoJobEditState builds one per job, adding its checked, saving and enabled flags.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.UserJobOption

internal data class UserInfoJobOptionPresentation(
    val job: UserJobOption,
    val checked: Boolean,
    val saving: Boolean,
    val enabled: Boolean
)
