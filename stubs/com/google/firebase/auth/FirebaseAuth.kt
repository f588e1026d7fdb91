/*
 * Stand-in for Firebase Authentication (a sign-in service that is not served here). It keeps the
 * accounts it creates in this process: creating one for a new address succeeds, and for an
 * address it already holds fails, as the service does.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    private val accounts = HashMap<String, String>()

    fun createUserWithEmailAndPassword(email: String, password: String): Task<Void> {
        synchronized(accounts) {
            if (accounts.containsKey(email)) {
                return Tasks.forException(IllegalStateException("The email address is already in use by another account."))
            }
            accounts[email] = password
        }
        return Tasks.forResult(null)
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        private val instance = FirebaseAuth()
    }
}
