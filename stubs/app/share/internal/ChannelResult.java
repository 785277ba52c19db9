// Stand-in for the Flutter engine's method-call reply.
package app.share.internal;

/**
 * Lacks notImplemented, which Flutter's MethodChannel.Result has.
 */
public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
