package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import kotlin.math.roundToInt
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// The drive rows' size, time and metadata texts and the menu's download rule, written from the
// list, the work directory picker, the storage summaries and the share files page that read them.

/** A byte count in the files' size format ("1.5MB"); an unknown size shows "0B". */
internal fun driveFormatSize(bytes: Long?): String = formatChatFileSize(bytes ?: 0L)

/** The usage as a whole percent, 0 to 100; unknown usage is 0. */
internal fun driveRoundedUsagePercent(percent: Double?): Int =
    (percent ?: 0.0).takeIf { it.isFinite() }?.roundToInt()?.coerceIn(0, 100) ?: 0

/** A time as "yyyy-MM-dd HH:mm" in the device's zone; unknown, zero or negative shows nothing. */
internal fun formatFileTime(millis: Long?): String {
    if (millis == null || millis <= 0L) return ""
    val time = Instant.fromEpochMilliseconds(millis).toLocalDateTime(TimeZone.currentSystemDefault())
    fun Int.two() = toString().padStart(2, '0')
    return "${time.year}-${time.monthNumber.two()}-${time.dayOfMonth.two()} ${time.hour.two()}:${time.minute.two()}"
}

@JvmName("formatFileTimeOf")
internal fun Long?.formatFileTime(): String = formatFileTime(this)

/** A file's size and update time, a folder's item count and update time, joined by " · ". */
internal fun DriveItem.driveItemMetadata(): String = listOfNotNull(
    when (this) {
        is DriveItem.File -> sizeBytes?.let(::driveFormatSize)
        is DriveItem.Folder -> childCount?.let { "$it 项" }
    },
    updatedAtMillis?.let(::formatFileTime)?.takeIf(String::isNotBlank),
).joinToString(" · ")

@JvmName("driveItemMetadataOf")
internal fun driveItemMetadata(item: DriveItem): String = item.driveItemMetadata()

internal fun DriveItem.showsDriveMetadataLine(): Boolean = driveItemMetadata().isNotBlank()

/** Folders download as archives; a file needs its download url. */
internal fun DriveItem.supportsDriveDownload(): Boolean =
    this is DriveItem.Folder || (this is DriveItem.File && !fileUrl.isNullOrBlank())
