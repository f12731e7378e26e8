/*
 * Turns a video-asset Composer chip into a plugin segment inserted at the editor's cursor,
 * choosing material or asset form from the chip's metadata, and optionally focuses the editor
 * afterwards.
 */
package com.elroren.launcher

import com.elroren.inputarea.AssetReferenceSegmentData
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InsertSegmentPosition
import com.elroren.inputarea.MaterialReferenceSegmentData
import com.elroren.plugin.runtime.service.PluginComposerChip
import com.elroren.plugin.runtime.service.PluginComposerChipKind

internal suspend fun ProductionPluginInputAreaPort.insertChipAsset(
    model: InputAreaModel,
    chip: PluginComposerChip,
    focus: Boolean,
) {
    require(chip.kind == PluginComposerChipKind.VIDEO_ASSET) {
        "Only video-asset Composer chips are supported"
    }
    // Null metadata counts as a plain asset, so the asset-library branch is taken.
    val materialAsset = chip.metadata?.isMaterialVideoAsset() == true
    val targetPluginId = if (materialAsset) "material-library" else "asset-library"
    // Fails before a sequence number is used if the chosen library plugin is not registered on the
    // model.
    require(model.getPlugin(targetPluginId) != null) { "Video asset projection is unavailable" }
    // Post-increment: with the counter at 4, this insert uses 4 in its id and the next insert uses
    // 5.
    val sequence = nextSegmentSequence++
    val segmentId = "plugin-composer-asset-$leaseId-$sequence"
    val segmentType = if (materialAsset) "material-reference" else "asset-reference"
    val data =
        if (materialAsset) {
            MaterialReferenceSegmentData(materialId = chip.entityId, name = chip.label)
        } else {
            AssetReferenceSegmentData(assetId = chip.entityId, name = chip.label)
        }
    model.editor.insertSegment(
        segment = InputSegment.Plugin(
            id = segmentId,
            type = segmentType,
            pluginId = targetPluginId,
            data = data,
            text = chip.label,
        ),
        position = InsertSegmentPosition.Cursor,
    )
    if (focus) model.editor.focusToCursor()
}
