// Stand-in for Huawei AGConnect Auth, a sign-in service. It asks no server: a sign-in completes at
// once, and the user is computed from the credential's provider and token.
package com.huawei.agconnect.auth

import java.util.UUID

class AGConnectAuthCredential(val providerId: String, val token: String)

object FacebookAuthProvider {
    fun credentialWithToken(token: String) = AGConnectAuthCredential("facebook", token)
}

object HwIdAuthProvider {
    fun credentialWithToken(token: String) = AGConnectAuthCredential("huawei", token)
}

class AGConnectUser(private val credential: AGConnectAuthCredential) {
    fun getUid() = UUID.nameUUIDFromBytes("${credential.providerId}:${credential.token}".toByteArray()).toString()
    fun getDisplayName() = credential.token
    fun getPhotoUrl() = "https://photos.invalid/${credential.token}.png"
    fun getProviderId() = credential.providerId
}

class SignInResult(private val user: AGConnectUser) {
    fun getUser() = user
}

/** A task that has already completed: listeners added to it run at once. */
class Task<T : Any>(private val result: T?, private val error: Exception?) {
    fun addOnSuccessListener(listener: (T) -> Unit) = apply { result?.let(listener) }
    fun addOnFailureListener(listener: (Exception) -> Unit) = apply { error?.let(listener) }
}

class AGConnectAuth private constructor() {
    var currentUser: AGConnectUser? = null
        private set

    fun signIn(credential: AGConnectAuthCredential): Task<SignInResult> {
        if (credential.token.isBlank()) return Task(null, IllegalArgumentException("blank ${credential.providerId} token"))
        val user = AGConnectUser(credential)
        currentUser = user
        return Task(SignInResult(user), null)
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = AGConnectAuth()

        fun getInstance() = instance
    }
}
