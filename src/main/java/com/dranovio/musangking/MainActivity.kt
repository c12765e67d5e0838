/*
 * Bridges a Flutter app to native Android services over two method channels: one reports whether
 * the GPS provider is enabled, the other drives AppGallery Connect authentication.
 * configureFlutterEngine binds a handler to each channel, and each handler routes a method name to
 * a helper. Sign-in helpers turn a token into a credential and start an asynchronous sign-in. The
 * reply to Dart is sent later from the success listener, through a callback that receives the
 * filled list of user fields.
 */
package com.dranovio.musangking

import android.location.LocationManager
import android.util.Log
import com.huawei.agconnect.auth.AGConnectAuth
import com.huawei.agconnect.auth.FacebookAuthProvider
import com.huawei.agconnect.auth.HwIdAuthProvider
import com.huawei.agconnect.auth.SignInResult
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    /**
     * Channel names must match the strings the Dart side uses, or calls never reach these
     * handlers.
     */
    private val gpsChannelName = "com.musangking.simplify/GPS"
    private val agcChannelName = "com.musangking.simplify/AGC"
    private val logTag = "Call_From_Kotlin"

    /**
     * Returns uid, display name, photo URL and provider id in that order, or null when nobody is
     * signed in, which Dart receives as null.
     */
    fun getCurrentUserInfo(): List<String?>? {
        val currentUser = AGConnectAuth.getInstance().currentUser
        if (currentUser != null) {
            val userInfoList: List<String?> = listOf(
                currentUser.getUid(),
                currentUser.getDisplayName(),
                currentUser.getPhotoUrl(),
                currentUser.getProviderId()
            )

            Log.d(logTag, userInfoList.toString())
            return userInfoList
        }

        return null
    }

    /**
     * The returned list is still empty when this returns, because it is filled only inside the
     * success listener; callers get the data through the callback.
     */
    fun signInWithFacebook(token: String, userInfoList: (MutableList<String>) -> Unit): MutableList<String> {
        val userInfo: MutableList<String> = ArrayList<String>()

        val credential = FacebookAuthProvider.credentialWithToken(token)
        val signInTask = AGConnectAuth.getInstance().signIn(credential)

        signInTask.addOnSuccessListener { signInResult ->
            onFacebookSignInSuccess(userInfo, userInfoList, signInResult)
        }
        // Failures are only logged here, and the callback is not invoked.
        signInTask.addOnFailureListener { e ->
            onFacebookSignInError(e)
        }
        return userInfo
    }

    fun signInWithHuawei(token: String, userInfoList: (MutableList<String>) -> Unit): MutableList<String> {
        val userInfo: MutableList<String> = ArrayList<String>()

        val credential = HwIdAuthProvider.credentialWithToken(token)
        val signInTask = AGConnectAuth.getInstance().signIn(credential)

        signInTask.addOnSuccessListener { signInResult ->
            onHuaweiSignInSuccess(userInfo, userInfoList, signInResult)
        }
        signInTask.addOnFailureListener { e: Exception ->
            onHuaweiSignInError(e)
        }
        return userInfo
    }

    fun isGpsEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Returns null so the channel handler can pass it straight to result.success.
     */
    fun signOut(): Void? {
        AGConnectAuth.getInstance().signOut()
        println("FROM KOTLIN LOGOUT")
        return null
    }

    private fun onFacebookSignInError(e: Exception?) {
        println("User_ERROR" + "ERROR LOGGING IN")
        println("User_ERROR" + e)
    }

    private fun onHuaweiSignInError(e: Exception) {
        Log.d("User_ERROR", "ERROR LOGGING IN")
        println("login error " + e)
        Log.d("User_ERROR", e.toString())
    }

    /**
     * Appends four fields in a fixed order (uid, name, photo URL, provider) before handing the
     * same list to the callback.
     */
    private fun onFacebookSignInSuccess(userInfo: MutableList<String>, userInfoList: (MutableList<String>) -> Unit, signInResult: SignInResult) {
        val user = signInResult.getUser()

        val uid = user.getUid()
        userInfo.add(uid)

        val name = user.getDisplayName()
        userInfo.add(name)

        val photoUrl = user.getPhotoUrl()
        userInfo.add(photoUrl)

        val provider = user.getProviderId()
        userInfo.add(provider)

        userInfoList(userInfo)
        println("User_Info" + userInfo.joinToString(","))
    }

    /**
     * Unlike the Facebook path, this collects only two fields, uid and display name, so Dart
     * receives a two-element list.
     */
    private fun onHuaweiSignInSuccess(userInfo: MutableList<String>, userInfoList: (MutableList<String>) -> Unit, signInResult: SignInResult) {
        val user = signInResult.getUser()

        val uid = user.getUid()
        userInfo.add(uid)

        val name = user.getDisplayName()
        userInfo.add(name)

        userInfoList(userInfo)

        Log.d("User_Info", userInfo.joinToString(","))
        println("User_Info " + userInfo.joinToString(","))
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Plugins are registered before the custom channels so the engine's standard plugins are
        // available too.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, gpsChannelName).setMethodCallHandler(this::handleGpsCall)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, agcChannelName).setMethodCallHandler(this::handleAuthCall)
    }

    private fun handleGpsCall(call: MethodCall, result: MethodChannel.Result) {
        // Any other method name on this channel gets no reply at all.
        if (call.method == "isGPSon") {
            result.success(isGpsEnabled())
        }
    }

    private fun handleAuthCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "connectAGConnectAuthFacebook" -> {
                // If the token argument is absent, no sign-in starts and no reply is sent.
                call.argument<String>("token")?.let {
                    signInWithFacebook(it) {
                        // Here it is the filled user list from the callback, which shadows the
                        // token of the outer lambda.
                        result.success(it)
                    }
                }
            }
            "signOutAGConnectAuth" -> { result.success(signOut()) }
            "connectAGConnectAuthHuawei" -> {
                call.argument<String>("token")?.let {
                    signInWithHuawei(it) {
                        result.success(it)
                    }
                }
            }
            "getAGConnectAuthUser" -> {
                // Reads the cached current user synchronously, so this replies immediately, unlike
                // the sign-in branches.
                result.success(getCurrentUserInfo())
            }

        }
    }
}
