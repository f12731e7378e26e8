/*
 * Tells which kind of owner a DriveResourceBinding names: an agent or a project.
 */
package com.elroren.domain.file

enum class DriveResourceBindingKind { Agent, Project }
