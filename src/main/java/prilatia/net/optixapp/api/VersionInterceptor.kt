/*
 * Supplies a fixed version name string through a companion function.
 */
package prilatia.net.optixapp.api

class VersionInterceptor {

    companion object {
        fun getVersionName(): String = "6.5.0 (2)"
    }
}
