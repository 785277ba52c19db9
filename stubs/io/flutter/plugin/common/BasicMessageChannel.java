// Stand-in for the Flutter engine's message channel: the handler that the engine hands each message to,
// and the reply that the handler answers through.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's class, this stub has no messenger constructor, send or setMessageHandler.
 */
public final class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
