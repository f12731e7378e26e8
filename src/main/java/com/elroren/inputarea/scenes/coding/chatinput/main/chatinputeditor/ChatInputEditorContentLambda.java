/*
 * Captures editor options, upload configuration, an upload service, a submit callback, a Modifier,
 * the text, a draft id and two size bounds. On each Compose call it forwards them, with the
 * Composer and Integer, to chatInputEditorContent and returns its result. The captured values are
 * fixed, so new text or new bounds require constructing a new instance.
 */
package com.elroren.inputarea.scenes.coding.chatinput.main.chatinputeditor;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.elroren.inputarea.ChatInputEditorOptions;
import com.elroren.inputarea.ChatInputUploadConfig;
import com.elroren.inputarea.UploadFileService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatInputEditorContentLambda implements Function2 {
    /**
     * Every argument lands in the field of the same name, and draftId is a long. minHeight and
     * maxHeight are adjacent ints with no check on how they relate, so a swapped pair compiles and
     * reaches the delegate as given.
     */
    public ChatInputEditorContentLambda(ChatInputEditorOptions editorOptions, ChatInputUploadConfig uploadConfig,
                                 UploadFileService uploadService, Function1 onSubmit,
                                 Modifier modifier, String text, long draftId, int minHeight, int maxHeight) {
        this.editorOptions = editorOptions;
        this.uploadConfig = uploadConfig;
        this.uploadService = uploadService;
        this.onSubmit = onSubmit;
        this.modifier = modifier;
        this.text = text;
        this.draftId = draftId;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    public final ChatInputEditorOptions editorOptions;
    public final ChatInputUploadConfig uploadConfig;
    public final UploadFileService uploadService;
    public final Function1 onSubmit;
    public final Modifier modifier;
    public final String text;
    public final long draftId;
    public final int minHeight;
    public final int maxHeight;

    @Override
    public final Object invoke(Object p0a, Object p1a) {
        // p0a must be a Composer and p1a an Integer; another type throws ClassCastException before
        // the delegate runs.
        return CodingChatInputMainEditor.chatInputEditorContent(this.editorOptions, this.uploadConfig, this.uploadService, this.onSubmit, this.modifier, this.text, this.draftId, this.minHeight, this.maxHeight, (Composer) p0a, (Integer) p1a);
    }
}
