package yo.lib.mp.model

import license.LicenseManager
import remote.RemoteConfig
import yo.lib.mp.model.location.LocationManager

object YoModel {
    @JvmField
    val remoteConfig = RemoteConfig()
    val licenseManager = LicenseManager()
    val locationManager = LocationManager()
    val momentModel = MomentModel()

    /**
     * Where the app's server is; runs and tests serve a local folder there.
     */
    @JvmStatic
    var rootDomain = "127.0.0.1"
}
