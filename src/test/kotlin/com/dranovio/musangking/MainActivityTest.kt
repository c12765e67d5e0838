/*
 * Checks MainActivity's GPS and AGC channels by sending calls through the shared send helper and
 * comparing replies with the AGConnectAuth singleton. Replies arrive before send returns because
 * stub sign-in tasks complete at once.
 */
package com.dranovio.musangking

import com.huawei.agconnect.auth.AGConnectAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // The auth instance is one object for the whole process, so without this a user signed in
        // by an earlier test would still be current.
        AGConnectAuth.getInstance().signOut()
        activity = launch(gpsOn = true)
    }

    @Test
    fun bothChannelsReachTheHandlers() {
        assertEquals(true, send(activity, "GPS:isGPSon"))
        assertNull(send(activity, "AGC:getAGConnectAuthUser"))
    }

    @Test
    fun gpsCheckFollowsTheGpsProvider() {
        assertEquals(false, send(launch(gpsOn = false), "GPS:isGPSon"))
    }

    @Test
    fun facebookSignInRepliesFourEntriesAndBecomesCurrent() {
        val reply = send(activity, "AGC:connectAGConnectAuthFacebook:alice") as List<*>
        // drop(1) skips the uid; for token alice the name is the token and the photo URL is built
        // from it.
        assertEquals(listOf("alice", "https://photos.invalid/alice.png", "facebook"), reply.drop(1))
        assertEquals(reply, send(activity, "AGC:getAGConnectAuthUser"))
    }

    @Test
    fun huaweiSignInRepliesUidAndName() {
        val reply = send(activity, "AGC:connectAGConnectAuthHuawei:bob") as List<*>
        // The uid is derived from provider and token, so the current user's uid matches the reply.
        assertEquals(listOf(AGConnectAuth.getInstance().currentUser!!.getUid(), "bob"), reply)
    }

    @Test
    fun signOutRepliesNullAndLeavesNobody() {
        send(activity, "AGC:connectAGConnectAuthHuawei:bob")
        assertNull(send(activity, "AGC:signOutAGConnectAuth"))
        assertNull(send(activity, "AGC:getAGConnectAuthUser"))
    }

    @Test
    fun blankOrMissingTokenGetsNoReplyAndSignsNobodyIn() {
        assertEquals(NO_REPLY, send(activity, "AGC:connectAGConnectAuthFacebook:"))
        // Without a third part, send passes null arguments, so no token reaches the handler.
        assertEquals(NO_REPLY, send(activity, "AGC:connectAGConnectAuthHuawei"))
        assertNull(send(activity, "AGC:getAGConnectAuthUser"))
    }
}
