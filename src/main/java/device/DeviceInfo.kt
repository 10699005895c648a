package device

import android.os.Build

object DeviceInfo {
    /** Battery optimization (Doze, app standby) exists from Android 6.0 (API 23). */
    fun hasBatteryOptimization(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
