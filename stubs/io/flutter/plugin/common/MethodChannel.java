/*
 * Stand-in for Flutter's MethodChannel (see BinaryMessenger): registers its handler under its name.
 */
package io.flutter.plugin.common;

public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.methodHandlers.put(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Declares no error method, unlike Flutter's Result, which also has error(code, message,
     * details).
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
