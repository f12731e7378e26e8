/*
 * Reports a join-apply action as shown by calling the callback twice, first with false, then true.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.ProjectJoinApply

fun notifyJoinApplyActionShown(
    onActionShown: (ProjectJoinApply, Boolean) -> Unit,
    apply: ProjectJoinApply,
) {
    onActionShown(apply, false)
    onActionShown(apply, true)
}
