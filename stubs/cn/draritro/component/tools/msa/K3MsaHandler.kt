// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: MSA (device OAID service) start-up and the OAID the SDK holds.
package cn.draritro.component.tools.msa

import android.app.Application

class K3MsaHandler private constructor() {

    /**
     * Starts the device's MSA service. No MSA provider is bundled here, so this answers as a
     * device without MSA support does: [K3MsaInitCallback.error] with the "device not supported"
     * code. The OAID can still be stored with [setOAID] by another provider.
     */
    fun init(application: Application, callback: K3MsaInitCallback?) {
        callback?.error(INIT_ERROR_DEVICE_NOSUPPORT, "MSA not supported on this device")
    }

    companion object {
        /** MSA's error code for a device without OAID support. */
        const val INIT_ERROR_DEVICE_NOSUPPORT = 1008612

        private val instance: K3MsaHandler by lazy { K3MsaHandler() }

        @Volatile
        private var storedOaid: String? = null

        @JvmStatic
        fun get(): K3MsaHandler = instance

        /** Stores the OAID found by whichever provider answered. */
        @JvmStatic
        fun setOAID(oaid: String?) {
            storedOaid = oaid
        }

        /** The stored OAID, or null when none was found. */
        fun getOaid(): String? = storedOaid
    }
}
