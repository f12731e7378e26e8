/*
 * Enumerates two edit targets, Name and UserName, used to choose which profile field is being
 * edited.
 */
package com.elroren.feature.auth

enum class ProfileEditTarget { Name, UserName }
