/*
 * Turns an edited project name and description into the values a save writes and the result it
 * reports.
 */
package com.elroren.feature.settings

/**
 * A local project always carries both fields, with the name normalized by the Name mode even when
 * mode is Description; a remote project carries only its mode's field, leaves the other null, and
 * never normalizes the description.
 */
fun projectProfileUpdateValues(projectId: String, mode: ProjectProfileEditMode, isLocalProject: Boolean, name: String, description: String): ProjectProfileUpdateValues=if (isLocalProject) { val normalized = ProjectProfileEditMode.Name.normalizedValue(name); ProjectProfileUpdateValues(name = normalized, description = description, saveResult = ProjectProfileSaveResult.LocalProject(projectId = projectId, name = normalized, description = description)) } else { when (mode) { ProjectProfileEditMode.Name -> { val normalized = mode.normalizedValue(name); ProjectProfileUpdateValues(name = normalized, description = null, saveResult = ProjectProfileSaveResult.Name(projectId = projectId, value = normalized)) } ProjectProfileEditMode.Description -> ProjectProfileUpdateValues(name = null, description = description, saveResult = ProjectProfileSaveResult.Description(projectId = projectId, value = description)) } }
