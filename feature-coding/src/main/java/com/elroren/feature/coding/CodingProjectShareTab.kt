/*
 * Tabs of the share screen, filtered per user by available access.
 */
package com.elroren.feature.coding

enum class CodingProjectShareTab { Project, Artifact }
