package com.alreria.bizkt

import org.junit.rules.ExternalResource
import standin.ServerStandIn
import unnamed.PreferenceUtil

/** Runs the server stand-in around each test. */
class StandIn : ExternalResource() {
    lateinit var server: ServerStandIn

    override fun before() {
        server = ServerStandIn().start()
    }

    override fun after() {
        server.stop()
    }

    /** An account on the server, logged in on the device. */
    fun loggedIn(mobile: String = "081234567", password: String = "secret1") {
        server.users[mobile] = password
        val token = "token-$mobile"
        server.tokens[token] = mobile
        PreferenceUtil.getInstance().token = token
        PreferenceUtil.getInstance().phoneNumber = mobile
    }
}
