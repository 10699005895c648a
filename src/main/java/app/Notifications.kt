package app

/** Notification state kept for the process. */
object Notifications {
    /** Whether the notification channels have been checked and created. */
    @Volatile
    var channelsCreated: Boolean = false
}
