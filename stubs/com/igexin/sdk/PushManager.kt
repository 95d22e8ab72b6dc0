// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (com.getui:gtsdk). It is NOT the
// real SDK, which is not in the package registries this build uses: it keeps the members the app
// calls, reaches no push server and delivers no messages. initialize() makes a local client id.
package com.igexin.sdk

import android.content.Context
import java.util.UUID

class PushManager private constructor() {

    companion object {
        private val singleton: PushManager by lazy { PushManager() }

        @JvmStatic
        fun getInstance(): PushManager = singleton
    }

    private var context: Context? = null
    private var clientId: String? = null
    private var logger: IUserLoggerInterface? = null

    /**
     * Stores the application context and makes this install's client id (32 hex digits) on the
     * first call; later calls from the same application keep it.
     */
    @Synchronized
    fun initialize(context: Context) {
        val app = context.applicationContext ?: context
        if (this.context !== app || clientId.isNullOrEmpty()) {
            clientId = UUID.randomUUID().toString().replace("-", "")
        }
        this.context = app
        logger?.log("initialize, clientid = $clientId")
    }

    fun setDebugLogger(context: Context, logger: IUserLoggerInterface) {
        this.logger = logger
        logger.log("setDebugLogger")
    }

    /**
     * Empty until initialize has run for this application (a new Application, as each Robolectric
     * test gets, counts as a new install). Never null, as callers pass it on as a String.
     */
    @Synchronized
    fun getClientid(context: Context): String {
        val app = context.applicationContext ?: context
        return if (app === this.context) clientId ?: "" else ""
    }
}
