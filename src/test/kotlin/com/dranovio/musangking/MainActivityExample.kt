// The start: launches MainActivity under Robolectric, sets the GPS provider from -Dgps=on|off, and
// plays the app's Dart side with each -Dcalls entry, CHANNEL:method or CHANNEL:method:token.
package com.dranovio.musangking

import android.location.LocationManager
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

const val NO_REPLY = "no reply"

fun launch(gpsOn: Boolean): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(activity.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
    return activity
}

/** Sends one entry through the engine's messenger as the Dart side does; returns the reply, or NO_REPLY. */
fun send(activity: MainActivity, entry: String): Any? {
    val parts = entry.split(':', limit = 3)
    val arguments = if (parts.size == 3) mapOf("token" to parts[2]) else null
    var reply: Any? = NO_REPLY
    activity.flutterEngine!!.dartExecutor.binaryMessenger
        .send("com.musangking.simplify/" + parts[0], MethodCall(parts[1], arguments)) { reply = it }
    return reply
}

@RunWith(RobolectricTestRunner::class)
class MainActivityExample {
    @Test
    fun run() {
        val activity = launch(System.getProperty("gps", "on") == "on")
        for (entry in System.getProperty("calls", "").split(',').filter { it.isNotEmpty() }) {
            println("$entry -> ${send(activity, entry)}")
        }
    }
}
