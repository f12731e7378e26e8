package com.elroren.eventbus;

/**
 * The app's EventBus message: account changes, device registration and foreground/background moves.
 * A session-expired message also carries the account SDK's message and code.
 */
public class MessageEvent {

    public enum Type {
        ACCOUNT_DIDMOUNTED,
        ACCOUNT_REFRESH,
        ACCOUNT_LOGOUT,
        ACCOUNT_SESSION_EXPIRED,
        ON_REGISTER_DEVICE,
        APP_FOREGROUND,
        APP_BACKGROUND,
    }

    private final Type type;
    private final String message;
    private final int code;

    public MessageEvent(Type type) {
        this(type, null, 0);
    }

    public MessageEvent(Type type, String message, int code) {
        this.type = type;
        this.message = message;
        this.code = code;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
