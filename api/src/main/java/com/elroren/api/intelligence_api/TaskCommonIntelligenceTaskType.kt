/*
 * Maps the eighteen task type wire numbers, 1 through 18, to enum constants for copy, move,
 * publish, launch, archive, rollback, export and import jobs. fromJson turns a BamValue back into
 * one of these constants.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 任务类型 */
enum class TaskCommonIntelligenceTaskType(override val wireValue: BamValue) : BamWireEnum {
    CopyResourceInProject(BamValue.NumberValue(1.0)),
    CopyProjectResourceToLibrary(BamValue.NumberValue(2.0)),
    MoveProjectResourceToLibrary(BamValue.NumberValue(3.0)),
    CopyLibraryResourceToProject(BamValue.NumberValue(4.0)),
    CopyProject(BamValue.NumberValue(5.0)),
    PublishProject(BamValue.NumberValue(6.0)),
    CopyTemplateToProject(BamValue.NumberValue(7.0)),
    PublishProjectTemplate(BamValue.NumberValue(8.0)),
    LaunchProjectTemplate(BamValue.NumberValue(9.0)),
    ArchiveProject(BamValue.NumberValue(10.0)),
    RollbackProject(BamValue.NumberValue(11.0)),
    CrossSpaceCopy(BamValue.NumberValue(12.0)),
    CrossSpaceCopyProject(BamValue.NumberValue(13.0)),
    Export(BamValue.NumberValue(14.0)),
    Import(BamValue.NumberValue(15.0)),
    PublishChuxProject(BamValue.NumberValue(16.0)),
    CopyResource(BamValue.NumberValue(17.0)),
    CopyVibeProject(BamValue.NumberValue(18.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): TaskCommonIntelligenceTaskType? {
            val needle = value?.wireText
            // A linear scan over entries compares wire text, so a value such as NumberValue(7.0)
            // finds CopyTemplateToProject. An unknown number returns null rather than throwing, so
            // callers must handle null.
            return entries.firstOrNull { it.wireValue.wireText == needle }
        }
    }
}
