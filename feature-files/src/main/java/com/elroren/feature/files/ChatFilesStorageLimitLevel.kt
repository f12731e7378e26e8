/*
 * Declares three storage limit levels, ordered Normal, Soft, Hard by ordinal.
 */
package com.elroren.feature.files

enum class ChatFilesStorageLimitLevel { Normal, Soft, Hard }
