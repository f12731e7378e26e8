/*
 * Lists the capabilities a plugin can be granted, each tied to a dotted namespace.action key
 * string; PluginCapabilityPolicy checks these constants against its three sets, and its
 * minimalRuntime factory grants all of them through entries.
 */
package com.elroren.plugin.runtime.capability

/**
 * contractKey holds the string form of the capability, and every key below is distinct, so a key
 * identifies exactly one constant.
 */
enum class PluginCapability(
    val contractKey: String,
) {
    MESSAGE_SEND("message.send"),
    COMPOSER_INSERT("composer.insert"),
    COMPOSER_INSERT_CHIP("composer.insertChip"),
    COMPOSER_REPLACE("composer.replace"),
    COMPOSER_ADD_REFERENCES("composer.addReferences"),
    COMPOSER_FOCUS("composer.focus"),
    COMPOSER_GET("composer.get"),
    COMPOSER_SUBSCRIBE("composer.subscribe"),
    COMPOSER_SUBSCRIBE_SUBMIT("composer.subscribeSubmit"),
    COMPOSER_SUBMIT("composer.submit"),
    COMPOSER_SET_VISIBILITY("composer.setVisibility"),
    COMPOSER_SET_THEME("composer.setTheme"),
    TOOLS_CALL("tools.call"),
    RESOURCES_LIST("resources.list"),
    RESOURCES_READ("resources.read"),
    /**
     * Unlike most entries, this key's namespace does not match the constant name's prefix, so
     * names and keys cannot be derived from one another.
     */
    BUSINESS_INVOKE("coze.internal.invoke"),
    EVENTS_CONVERSATION_STREAM("events.conversationStream"),
    EVENTS_BROWSER_TASK_CHANGED("events.browserTaskChanged"),
    DRIVE_GET_CAPABILITIES("drive.getCapabilities"),
    DRIVE_LIST_ENTRIES("drive.listEntries"),
    DRIVE_CREATE_DIRECTORY("drive.createDirectory"),
    DRIVE_WRITE_FILE("drive.writeFile"),
    DRIVE_READ_FILE("drive.readFile"),
    DRIVE_GET_URL("drive.getUrl"),
    DRIVE_DOWNLOAD_FILE("drive.downloadFile"),
    DRIVE_COPY_FILE("drive.copyFile"),
    DRIVE_SEARCH_FILES("drive.searchFiles"),
    DRIVE_RENAME_ENTRY("drive.renameEntry"),
    DRIVE_DELETE_ENTRY("drive.deleteEntry"),
    /**
     * This is a separate constant from DRIVE_DOWNLOAD_FILE, so a policy can allow one of the two
     * download keys without the other.
     */
    FILE_DOWNLOAD("file.download"),
    TOOL_RESULT_UPDATE("toolResult.update"),
    PANEL_OPEN("panel.open"),
    PANEL_SET_HEADER("panel.setHeader"),
    PANEL_SET_HEADER_ACTIONS("panel.setHeaderActions"),
    PANEL_ACTIVATION("panel.activation"),
    DIALOG_OPEN("dialog.open"),
    COMMERCE_OPEN_UPGRADE_DIALOG("commerce.openUpgradeDialog"),
    TOAST_SHOW("toast.show"),
    TOAST_DISMISS("toast.dismiss"),
    EXTERNAL_OPEN_LINK("external.openLink"),
    LOG_WRITE("log.write"),
}
