/*
 * Names what a UserInfoRowPresentation triggers, one value per row action.
 */
package com.elroren.feature.auth

internal enum class UserInfoRowAction {
    EditName,
    EditUserName,
    CopyUid,
    OpenPhoneManagement,
    EditJob,
    OpenPoints,
    OpenSkillOrder
}
