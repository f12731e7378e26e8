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

// The template apply body that ClawImageDetailScreenKt.kt's applyTemplate held inline (same reason as above); the
// wrapper now calls applyTemplateAndReport of ApplyTemplateAndReport.kt.

        executeImageEditAction(actionExecution, ClawTemplateImageEditAction) {
            applyImageResultLoading(
                tag = "ClawImageDetailScreen",
                imageItems = imageItems,
                currentIndex = currentIndex,
                isProcessing = isProcessing,
                processingProgress = processingProgress,
                processingMessageId = processingMessageId,
                processingActionId = processingActionId,
                targetIndex = targetIndex,
                message = "解析回复中...",
                actionId = "template_${template.id}",
                tone = ImageProcessingTone.TEMPLATE,
            )
            // Recorded alongside the loading state so the reply is applied to the tapped image
            // rather than the one currently shown.
            processingTargetIndex.intValue = targetIndex
            onOpenSession(sessionId)
            // Preview and compare are closed before the request, so they end up off whether it
            // succeeds or fails.
            templatePreview.value = false
            comparing.value = false
            imageEditRepository.applyTemplate(sessionId, file, template, currentImage)
                .onSuccess { result -> applyImageResultSuccess(sessionId, result, "template") }
                .onFailure { error ->
                    resetImageOperationState(editMode, processingActionId, processingGeneration, processingMessageId, imageItems, currentIndex, processingTargetIndex, isProcessing, processingProgress)
                    technicalReporter.recordNetworkFailure(action = "apply_template", isSuccess = false, error = error, conversationId = sessionId) { TechnicalReporterProperties(targetId = currentImage.displayImageUrl) }
                    productTrackingReporter.reportOperation(false, fallbackTemplateEvent, currentImage.displayImageUrl, operationType = "template", operationSource = "template", operationName = "模板:${template.name}")
                }
        }

// The history step body that ClawImageDetailScreenKt.kt's moveImageHistory held inline (same reason as above); the
// wrapper now calls moveImageHistory of MoveImageHistoryAction.kt.

        val descriptor = if (redo) clawImageHistoryRedoAction else clawImageHistoryUndoAction
        executeImageEditAction(actionExecution, descriptor) {
            val nextItem = nextHistory.current
            // An empty step leaves both the stored history and the image list untouched.
            if (nextItem == null) { CozeToastManager.showText(if (redo) "没有可重做的操作" else "没有可撤销的操作"); return@executeImageEditAction }
            // Adding a pair with an existing key replaces that session's history in a new map, so
            // state observers see the change.
            imageHistories.value = imageHistories.value + (sessionId to nextHistory)
            // A copied list is assigned so the change is observed; the slot is the index at run
            // time, not at call time.
            imageItems.value = imageItems.value.toMutableList().also { it[currentIndex.intValue] = nextItem }
            productTrackingReporter.reportOperation(
                isSuccess = true,
                eventCode = nextItem.imageEditPart.fallbackCode,
                targetId = nextItem.displayImageUrl,
                operationType = if (redo) "redo" else "undo",
                operationSource = "history",
                operationName = if (redo) "重做" else "撤销",
                conversationId = sessionId.ifBlank { currentImage.displayImageUrl },
            )
            comparing.value = false
        }