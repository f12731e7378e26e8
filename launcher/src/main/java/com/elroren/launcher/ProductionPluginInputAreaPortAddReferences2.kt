/*
 * Adds attachment references to an input area's draft. It checks the kind and a combined limit,
 * then allocates one segment id per reference from the port's running sequence. Each snapshot is
 * recorded in the port's registry under its target and lease, and the matching segments are then
 * appended to the draft body. If the draft update throws, the recorded references are removed and
 * the error is rethrown.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.plugin.runtime.service.PluginReferenceInput
import com.elroren.plugin.runtime.service.PluginReferenceKind
import com.elroren.plugin.runtime.service.PluginReferenceOwner
import com.elroren.plugin.runtime.service.PluginReferenceSnapshot

internal class ProductionPluginInputAreaPortAddReferences2(private val references: List<PluginReferenceInput>, private val port: ProductionPluginInputAreaPort, private val owner: PluginReferenceOwner) : suspend (InputAreaModel) -> Unit {
    override suspend fun invoke(model: InputAreaModel) {
        // Only the ATTACHMENT kind is accepted, and a single other kind rejects the whole batch
        // before any state changes.
        require(value = references.all { it.kind == PluginReferenceKind.ATTACHMENT }) { "当前移动端仅支持添加附件引用" }
        // The limit counts existing plus new references, so 98 existing plus 3 new gives 101 and
        // fails.
        require(value = references.size + port.snapshot(model = model).references.size <= 100) { "Composer references cannot exceed 100" }
        val allocated: List<Pair<PluginReferenceSnapshot, InputSegment>> = references.map { reference: PluginReferenceInput ->
            val prefix: String = "plugin-composer-ref-" + port.leaseId + '-'
            // The counter lives on the port and is shared across calls, so ids stay distinct
            // within a lease; it is not rewound on rollback.
            val currentSequence: Long = port.nextSegmentSequence
            port.nextSegmentSequence = currentSequence + 1L
            val segmentId: String = prefix + currentSequence
            val snapshot: PluginReferenceSnapshot = PluginReferenceSnapshot(id = segmentId, input = reference, owner = owner)
            val segment: InputSegment = with(port) { reference.toFileReferenceSegment(segmentId, owner) }
            snapshot to segment
        }
        // Registration happens before the draft changes so that the catch block can undo it if
        // dispatch fails.
        for ((snapshot: PluginReferenceSnapshot, _: InputSegment) in allocated) {
            port.registry.recordReference(target = port.target, leaseId = port.leaseId, reference = snapshot)
        }
        try {
            // New segments go after the existing body segments, in the order of the references
            // list.
            model.dispatch(action = InputAreaAction.DraftUpdate(patch = InputDraftPatch(bodySegments = model.state.value.draft.bodySegments + allocated.map { (_: PluginReferenceSnapshot, segment: InputSegment) -> segment })))
        } catch (throwable: Throwable) {
            // Roll back the recorded references when the draft update fails.
            port.registry.removeReferences(target = port.target, leaseId = port.leaseId, referenceIds = allocated.map { (snapshot: PluginReferenceSnapshot, _: InputSegment) -> snapshot.id }.toHashSet())
            // The original throwable, including cancellation, propagates after the rollback.
            throw throwable
        }
    }
}
