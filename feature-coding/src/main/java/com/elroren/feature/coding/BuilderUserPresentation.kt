/*
 * Display name and avatar URL used to present a user.
 */
package com.elroren.feature.coding

data class BuilderUserPresentation(val name: String, val avatarUrl: String)
