/*
 * Holds the two visibility flags for a project's invite entry.
 */
package com.elroren.feature.settings

data class ProjectProfileInviteEntryPresentation(val showEntry: Boolean, val showJoinRequests: Boolean)
