// Stand-in for the class that Flutter's tool generates for each app: this app has no plug-ins, so it
// registers none.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    fun registerWith(flutterEngine: FlutterEngine) {}
}
