/*
 * Defines three avatar editing states: Unavailable, Editable and Auditing.
 */
package com.elroren.feature.auth

enum class UserAvatarEditPresentation { Unavailable, Editable, Auditing }
