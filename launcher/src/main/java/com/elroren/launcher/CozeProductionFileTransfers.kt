package com.elroren.launcher

import com.elroren.data.transfer.CloudDriveFileTransferRepository
import com.elroren.data.transfer.LocalFileTransferRepository
import com.elroren.data.transfer.PreparingFileTransferRepository
import com.elroren.domain.transfer.FileTransferRepository

/**
 * Product-scoped file-transfer composition.
 *
 * @property repository file-transfer data repository.
 * @property cloudDriveRepository drive-record transfer owner.
 * @property localRepository persisted local owner, or null when absent.
 * @property sessionOwner platform transfer session owner, or null when absent.
 * @property diagnostics diagnostic observer of transfers.
 * @property preparingRepository source-preparation owner.
 */
internal data class CozeProductionFileTransfers(
  val repository: FileTransferRepository,
  val cloudDriveRepository: CloudDriveFileTransferRepository,
  val localRepository: LocalFileTransferRepository?,
  val sessionOwner: RuntimeFileTransferSessionOwner?,
  val diagnostics: DiagnosticFileTransferRepository,
  val preparingRepository: PreparingFileTransferRepository,
) {
  /** Resets every transfer owner before switching accounts. */
  suspend fun resetForAccountSwitch() {
    // Step 1: Abandon every diagnostic observation.
    diagnostics.abandonAll()
    // Step 2: Reset source preparation.
    preparingRepository.resetForAccountSwitch()
    // Step 3: Reset drive transfers.
    cloudDriveRepository.resetForAccountSwitch()
    // Step 4: Reset persisted local transfers, if present.
    localRepository?.resetForAccountSwitch()
    // Step 5: Finally reset the platform session owner, if present.
    sessionOwner?.resetForAccountSwitch()
  }
}
