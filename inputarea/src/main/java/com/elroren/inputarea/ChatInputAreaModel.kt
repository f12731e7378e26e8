/*
 * Builds the chat input model by turning constructor arguments into a setup, scene props and a
 * plugin list, then passing all of them to the base model. The props constructor and the defaulted
 * constructor both end in the private primary one. The primary one builds the plugins before the
 * object exists. The file-reference plugin's upload store is shared by the base serializer, the
 * uploadStore property and every read of prompt. By default the limits are 20 files of at most 20L
 * * 1024 * 1024 = 20971520 bytes each.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadStore

/**
 * Chat 输入区模型。
 */
class ChatInputAreaModel private constructor(
    setup: ChatInputAreaModelSetup,
    dependencies: InputAreaSceneDependencies,
    plugins: List<InputAreaPlugin>,
    disableDefaultSubmit: Boolean,
    sceneProps: InputAreaSceneModelProps,
    draftPersistenceKey: (() -> String?)?,
    ensureAlbumPermission: (suspend () -> Boolean)?,
) : BaseInputAreaModel<List<ChatInputPromptBlock>>(
    initialState = InputAreaState(
        draft = setup.initialDraft,
        placeholder = sceneProps.placeholder,
        disabled = sceneProps.disabled,
        textLimit = sceneProps.textLimit,
    ),
    fileManager = BaseFileManager(),
    serializer = ChatConversationSerializer(uploadStore = setup.fileReferencePlugin.uploadStore),
    plugins = buildInputAreaPlugins(
        setup = setup,
        dependencies = dependencies,
        plugins = plugins,
        disableDefaultSubmit = disableDefaultSubmit,
        draftPersistenceKey = draftPersistenceKey,
        ensureAlbumPermission = ensureAlbumPermission,
    ),
    reportError = dependencies.reportError,
) {
    /**
     * Chat 场景暴露的 prompt 结构化导出结果。
     */
    val prompt: List<ChatInputPromptBlock>
        get() = ChatConversationSerializer(uploadStore = uploadStore).serialize(
            draft = state.value.draft,
            context = SerializeContext(model = this, pluginData = emptyMap())
        )

    /** 文件引用上传存储。 */
    val uploadStore: FileReferenceUploadStore = setup.fileReferencePlugin.uploadStore

    /**
     * Chat 输入区模型构造入口。
     */
    constructor(
        defaultValue: List<ChatInputPromptBlock> = emptyList(),
        initialDraft: InputDraft? = null,
        dependencies: InputAreaSceneDependencies = InputAreaSceneDependencies(),
        plugins: List<InputAreaPlugin> = emptyList(),
        disableDefaultSubmit: Boolean = false,
        placeholder: InputAreaPlaceholder = InputAreaPlaceholder.Fixed("发消息或按住说话"),
        disabled: Boolean = false,
        textLimit: Int? = null,
        draftPersistenceKey: (() -> String?)? = null,
        ensureAlbumPermission: (suspend () -> Boolean)? = null,
        fileReferenceOptions: FileReferenceInputAreaPluginOptions = FileReferenceInputAreaPluginOptions(
            maxFiles = 20,
            maxFileSize = 20L * 1024 * 1024,
        ),
    ) : this(
        setup = createChatInputAreaModelSetup(
            defaultValue = defaultValue,
            initialDraft = initialDraft,
            options = fileReferenceOptions,
        ),
        dependencies = dependencies,
        plugins = plugins,
        disableDefaultSubmit = disableDefaultSubmit,
        sceneProps = InputAreaSceneModelProps(
            placeholder = placeholder,
            disabled = disabled,
            textLimit = textLimit,
        ),
        draftPersistenceKey = draftPersistenceKey,
        ensureAlbumPermission = ensureAlbumPermission,
    )

    /**
     * 聊天输入区模型构造入口。
     */
    constructor(props: ChatInputAreaModelProps) : this(
        defaultValue = props.defaultValue,
        dependencies = props.dependencies,
        plugins = props.plugins,
        disableDefaultSubmit = props.disableDefaultSubmit,
        placeholder = props.placeholder ?: InputAreaPlaceholder.Fixed("发消息或按住说话"),
        disabled = props.disabled,
        textLimit = props.textLimit,
        ensureAlbumPermission = props.ensureAlbumPermission,
        fileReferenceOptions = props.fileReferenceOptions,
    )
}

/**
 * Runs while the superclass constructor arguments are evaluated, so it works only from its
 * parameters and never from instance members. The plugins are listed in this order: draft
 * persistence, file reference, attachment, album, file picker, submit, then the caller's plugins.
 */
private fun buildInputAreaPlugins(
    setup: ChatInputAreaModelSetup,
    dependencies: InputAreaSceneDependencies,
    plugins: List<InputAreaPlugin>,
    disableDefaultSubmit: Boolean,
    draftPersistenceKey: (() -> String?)?,
    ensureAlbumPermission: (suspend () -> Boolean)?,
): List<InputAreaPlugin> {
    // Collected in a mutable list so optional plugins can be skipped without gaps.
    val resolvedPlugins = mutableListOf<InputAreaPlugin>()
    // Draft persistence is added only when both draftStorage and draftPersistenceKey are non-null,
    // and then it comes first. The props constructor never passes a key, so that path never adds
    // it.
    dependencies.draftStorage?.let { storage ->
        draftPersistenceKey?.let { key ->
            resolvedPlugins += DraftPersistenceInputAreaPlugin(
                getKey = key,
                storage = storage,
            )
        }
    }
    // This is the same plugin instance whose uploadStore the serializer and the uploadStore
    // property use, so uploads tracked here are seen by serialization.
    resolvedPlugins += setup.fileReferencePlugin
    resolvedPlugins += AttachmentInputAreaPlugin()
    // The album is capped by the same setup limits as the file picker, so with the defaults both
    // allow 20 items of up to 20971520 bytes.
    resolvedPlugins += AlbumInputAreaPlugin(
        pickImages = dependencies.pickImages,
        maxAttachments = setup.maxFiles,
        dataSource = dependencies.albumDataSource,
        maxImageSizeBytes = setup.maxFileSize,
        useSystemPhotoPicker = dependencies.useSystemPhotoPicker,
        ensureAlbumPermission = ensureAlbumPermission,
    )
    // maxImageSize reuses maxFileSize, so images picked as files get the same byte cap as other
    // files.
    resolvedPlugins += FilePickerInputAreaPlugin(
        pickFiles = dependencies.pickFiles,
        maxSelection = setup.maxFiles,
        maxFileSize = setup.maxFileSize,
        dataSource = dependencies.filePickerDataSource,
        maxImageSize = setup.maxFileSize,
    )
    // Setting disableDefaultSubmit to true leaves out SubmitInputAreaPlugin, and the list then has
    // no built-in submit handling.
    if (!disableDefaultSubmit) {
        resolvedPlugins += SubmitInputAreaPlugin()
    }
    // Caller plugins come after all built-in ones. They are appended as given, with no check for
    // duplicates.
    resolvedPlugins += plugins
    return resolvedPlugins
}
