/*
 * Holds a property reference to a pending upload task's creation time.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningPendingUploadTask

private val ListeningPendingUploadCreatedAtMillis = ListeningPendingUploadTask::createdAtMillis
