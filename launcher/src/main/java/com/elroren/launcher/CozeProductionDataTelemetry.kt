/*
 * Adapts data-layer failure callbacks to the Slardar reporter. Each failure becomes a report
 * tagged with fixed module and scene categories plus values taken from the failure. Podcast
 * decoding and app settings failures are sent as errors that wrap the reason or error type in an
 * IllegalStateException. Staged-file cleanup failures go out as warnings.
 */
package com.elroren.launcher

import com.elroren.data.podcast.PodcastJsonDecodeReporter
import com.elroren.data.settings.AppSettingsFailureReporter
import com.elroren.data.transfer.StagedFileCleanupReporter
import com.elroren.runtime.stability.CozeSlardarReporter

fun CozeSlardarReporter.podcastJsonDecodeReporter(): PodcastJsonDecodeReporter =
  PodcastJsonDecodeReporter { failure ->
    error(
      message = "Error fetching JSON file:",
      error = IllegalStateException(failure.reason.wireValue),
      categories = mapOf(
        "module" to "podcast",
        "scene" to "detail",
        "phase" to "content_decode",
        "reason" to failure.reason.wireValue,
      ),
    )
  }

fun CozeSlardarReporter.appSettingsFailureReporter(): AppSettingsFailureReporter =
  AppSettingsFailureReporter { failure ->
    error(
      message = "App Settings Fetch Failed",
      error = IllegalStateException(failure.errorType),
      categories = buildMap {
        put("module", "settings")
        put("scene", "app_settings")
        put("phase", failure.stage.wireValue)
        put("error_type", failure.errorType)
        // The status code is tagged only when the failure has one, so a missing code leaves the
        // key out rather than writing a null.
        failure.statusCode?.let { put("status_code", it.toString()) }
      },
    )
  }

fun createCozeProductionStagedFileCleanupReporter(
  slardar: CozeSlardarReporter,
): StagedFileCleanupReporter =
  StagedFileCleanupReporter { failure ->
    slardar.warning(
      message = "[FileTransfer] Remove upload retry file failed",
      categories = mapOf(
        "module" to "files",
        "scene" to "file_transfer",
        "operation" to "delete_upload_stage",
        "reason" to failure.reason.wireValue,
        "error_type" to failure.errorType,
      ),
    )
  }
