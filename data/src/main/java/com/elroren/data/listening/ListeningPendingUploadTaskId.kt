/*
 * Holds a property reference to a pending upload task's id.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningPendingUploadTask

private val ListeningPendingUploadTaskId = ListeningPendingUploadTask::taskId
