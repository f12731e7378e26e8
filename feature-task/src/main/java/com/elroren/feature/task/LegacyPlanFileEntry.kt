/*
 * Models entries in a plan file list as either files or folders that share a key, display name and
 * update time.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskFile

internal sealed interface LegacyPlanFileEntry {
    val key: String
    val displayName: String
    val updateTime: String

    data class File(
        val value: TaskFile,
        override val displayName: String
    ) : LegacyPlanFileEntry {
        /**
         * The "file:" and "folder:" prefixes keep keys distinct even when a file id equals a
         * folder path.
         */
        override val key: String = "file:${value.id}"
        override val updateTime: String = value.createTime
    }

    data class Folder(
        val path: String,
        override val displayName: String,
        override val updateTime: String
    ) : LegacyPlanFileEntry {
        override val key: String = "folder:$path"
    }
}
