package yo.lib.mp.model

import license.LicenseManager
import remote.RemoteConfig

object YoModel {
    @JvmField
    val remoteConfig = RemoteConfig()
    val licenseManager = LicenseManager()
    val momentModel = MomentModel()

    /**
     * Where the app's server is; runs and tests serve a local folder there.
     */
    @JvmStatic
    var rootDomain = "127.0.0.1"
}
