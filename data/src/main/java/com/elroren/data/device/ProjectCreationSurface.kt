/*
 * Two surfaces, Project and Workspace, each mapped to a lowercase wire value.
 */
package com.elroren.data.device

enum class ProjectCreationSurface(val wireValue: String) {
    Project("project"),
    Workspace("workspace"),
}
