/*
 * Public version number and storage namespace string for draft persistence.
 */
package com.elroren.inputarea

public const val DraftPersistenceVersion: Int = 1

public const val DraftPersistenceStorageNamespace: String = "coze-space:mobile-input-area:draft"
