// Stand-in for the Flutter engine's messenger (the host, not served here). It keeps each
// channel's handler by name so that Dart's side can call it, and keeps in order, in Dart's place,
// the calls that native code sends to Dart.
package io.flutter.plugin.common;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Map.Entry<String, MethodCall>> sentToDart = new ArrayList<>();

    public void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The handler that a call from Dart on this channel reaches, or null. */
    public MethodChannel.MethodCallHandler getHandler(String channel) {
        return handlers.get(channel);
    }

    /**
     * Flutter's send takes an encoded ByteBuffer and delivers it to Dart; this stub only records
     * the call.
     */
    public void send(String channel, MethodCall call) {
        sentToDart.add(new AbstractMap.SimpleEntry<>(channel, call));
    }

    /** Each call sent to Dart, in order, with the name of its channel. */
    public List<Map.Entry<String, MethodCall>> getSentToDart() {
        return sentToDart;
    }
}
