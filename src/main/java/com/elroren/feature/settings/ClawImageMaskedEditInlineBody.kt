package com.elroren.feature.settings

// The masked edit body that ClawImageDetailScreenKt.kt's submitMaskedImageEdit held inline, written against repository
// and reporter calls the tree does not hold; the wrapper now calls the full submitMaskedImageEdit of SubmitMaskedImageEdit.kt.
// Out of the build; kept as it stood.

        executeImageEditAction(actionExecution, ClawMaskedImageEditAction) {
            technicalReporter?.masked(
                operation = operation,
                maskStrokes = maskStrokes.value,
                maskCanvasSize = maskCanvasSize.value,
            )
            imageEditRepository.maskedEditImage(
                sessionId = sessionId,
                text = editPrompt,
                file = sourceFile,
                editCapability = selectedEditMode.id,
                maskImagePath = maskFileName,
                maskPngBytes = maskStrokes.value.toMaskPngBytes(maskCanvasSize.value),
            ).mapCatching { result ->
                val nextSessionId = result.sessionId.ifBlank { sessionId }
                technicalReporter?.result(
                    query = result.query,
                    editableSessionId = nextSessionId,
                )
                // The new session is opened only when the backend returned a different ID.
                if (nextSessionId != sessionId) {
                    onOpenSession(nextSessionId)
                }
                productTrackingReporter.productTracking(
                    result = result,
                    editableSessionId = nextSessionId,
                )
                applyEditedFile(
                    item = currentImage,
                    editedFile = result.file,
                    editableSessionId = nextSessionId,
                    targetIndex = targetIndex,
                    currentIndex = currentIndex,
                    imageItems = imageItems,
                    templatePreview = templatePreview,
                    comparing = comparing,
                    maskStrokes = maskStrokes,
                    redoMaskStrokes = redoMaskStrokes,
                    editMode = editMode,
                    processingActionId = processingActionId,
                    processingGeneration = processingGeneration,
                    processingMessageId = processingMessageId,
                    processingTargetIndex = processingTargetIndex,
                    isProcessing = isProcessing,
                    processingProgress = processingProgress,
                )
            }
