// Stand-in for Flutter's method channels. No codec: calls and replies pass between the two sides
// as objects, through the messenger, to the handler registered under the channel's name.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
        handlers[channel] = handler
    }

    fun send(channel: String, call: MethodCall, reply: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, reply)
    }
}

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<String, Any?>)?.get(key) as T?
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun interface Result {
        fun success(result: Any?)
    }

    fun setMethodCallHandler(handler: MethodCallHandler) = messenger.setMessageHandler(name, handler)
}
