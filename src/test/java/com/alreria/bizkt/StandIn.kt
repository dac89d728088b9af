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

    /**
     * A loan of the logged-in user for the product: with its application steps done it is under
     * review; an approved one was paid out that many days ago.
     */
    fun loan(productId: Long, stepsDone: Boolean = true, approvedDaysAgo: Long? = null, rejected: Boolean = false, paid: Boolean = false): Long {
        val id = server.newLoan(PreferenceUtil.getInstance().phoneNumber, productId)
        if (stepsDone) server.completeSteps(id)
        if (approvedDaysAgo != null) server.decide(id, "CURRENT", approvedDaysAgo)
        if (rejected) server.decide(id, "REJECTED", 0)
        // Paid is set by writing paidAt straight into the server's loan map, with no server call.
        if (paid) server.loans.getValue(id)["paidAt"] = System.currentTimeMillis()
        return id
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
