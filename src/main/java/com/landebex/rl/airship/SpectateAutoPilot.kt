/*
 * Airship autopilot that supplies the SDK's configuration and, once Airship is ready, turns on
 * user notifications, push and data collection. setInProduction(true) means the production key and
 * secret are the pair used; the development pair is set but not selected. The notification icons
 * come from the app's drawables.
 */
package com.landebex.rl.airship

import android.content.Context
import com.landebex.rl.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship

class SpectateAutoPilot : Autopilot() {

    override fun onAirshipReady(airship: UAirship) {
        super.onAirshipReady(airship)

        val pushManager = airship.pushManager
        pushManager.setUserNotificationsEnabled(true)
        pushManager.setPushEnabled(true)
        airship.setDataCollectionEnabled(true)
    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {
        return AirshipConfigOptions.newBuilder()
            .setDevelopmentAppKey("YOUR_AIRSHIP_DEVELOPMENT_APP_KEY")
            .setDevelopmentAppSecret("YOUR_AIRSHIP_DEVELOPMENT_APP_SECRET")
            .setProductionAppKey("YOUR_AIRSHIP_PRODUCTION_APP_KEY")
            .setProductionAppSecret("YOUR_AIRSHIP_PRODUCTION_APP_SECRET")
            .setInProduction(true)
            .setNotificationIcon(R.drawable.sport_app_icon)
            .setNotificationLargeIcon(R.drawable.sport_app_icon_large)
            .build()
    }
}
