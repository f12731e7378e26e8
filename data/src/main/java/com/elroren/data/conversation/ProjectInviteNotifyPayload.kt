/*
 * Holds a project invite notification; every field may be absent.
 */
package com.elroren.data.conversation

internal data class ProjectInviteNotifyPayload(
  val organizationId: String?,
  val inviteType: Int?,
  val inviteTimeMillis: Long?,
  val projectId: String?,
  val projectName: String?,
)
