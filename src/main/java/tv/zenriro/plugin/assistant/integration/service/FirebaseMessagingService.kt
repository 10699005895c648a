package tv.zenriro.plugin.assistant.integration.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.Toast

import androidx.core.app.NotificationCompat

import app.AppScope
import app.assistant.integration.AppServices
import app.Notifications
import app.assistant.integration.PreferencesManager
import app.assistant.integration.RegistrationManager
import app.assistant.integration.ZenriroManager

import com.google.firebase.messaging.RemoteMessage

import crypto.encrypt

import app.iap.FirebaseManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import logging.Log
import logging.Logger

import tv.zenriro.plugin.assistant.integration.R

import utils.Coroutines

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * Posts to the "default" channel with minimum priority and secret visibility, so it stays off
     * the lock screen. It is built once per service instance.
     */
    private val notification by lazy {
        NotificationCompat.Builder(applicationContext, "default")
            .setSmallIcon(R.drawable.ic_outline_record_voice_over_24)
            .setContentTitle("Command received")
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .build()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages without a data payload are dropped without logging or tracking.
        if (message.data.isNotEmpty()) {
            if (Log.isLoggable(Logger.Level.Info)) {
                Log.log(Logger.Level.Info, TAG, "Message received [${message.priority}]|${message.data}")
            }
            AppServices.tracker.trackEvent("fcm", "message", PreferencesManager.keyType.toString(), null)
            // Handling runs in the app scope, off this callback's thread.
            Coroutines.launch(AppScope.scope) {
                handleMessage(message)
            }
        }
    }

    private suspend fun handleMessage(message: RemoteMessage) {
        if (FirebaseManager.getLibraryStatus() != 0) {
            val data = message.data as MutableMap<String?, String?>
            data["command"] = message.data["command"]?.encrypt()
            data["parameters"] = message.data["parameters"]?.encrypt()
        }

        if (PreferencesManager.showNotification) {
            val foregroundNotification = notification
            val context: Context? = applicationContext
            // The default channel has to exist before the service can go foreground on Android O and later.
            if (!Notifications.channelsCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (context != null) {
                        val manager = runCatching {
                            context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                        }.getOrNull()
                        // A null channel list counts as no "default" channel, so the channel is
                        // created then.
                        if (manager != null && manager.notificationChannels?.any { it.id == "default" } != true) {
                            if (Log.isLoggable(Logger.Level.Info)) {
                                Log.log(Logger.Level.Info, "Notifications", "Creating default channel")
                            }
                            val channel = NotificationChannel("default", "Information", NotificationManager.IMPORTANCE_LOW)
                            channel.setShowBadge(false)
                            channel.enableVibration(false)
                            channel.enableLights(false)
                            channel.description = "Notification for incoming commands."
                            manager.createNotificationChannel(channel)
                        }
                    }
                    // Set even when the context or manager is missing, so the check runs once per
                    // process; only an exception leaves it false and the next message retries.
                    Notifications.channelsCreated = true
                } catch (e: Exception) {
                    if (Log.isLoggable(Logger.Level.Error)) {
                        Log.log(Logger.Level.Error, "Notifications", "Error managing Android O notification channels", e)
                    }
                }
            }
            // A failed startForeground is ignored, and the command is still handled below.
            runCatching {
                startForeground(19, foregroundNotification)
            }
            // The notification lasts about 1500 ms; stopForeground(true) also removes it.
            Coroutines.launch(AppScope.scope) {
                delay(1500)
                stopForeground(true)
            }
        }

        if (FirebaseManager.isUnlocked()) {
            ZenriroManager.sendCommand(
                this,
                message.data["command"],
                message.data["parameters"]
            )
        } else {
            // Toast needs a Looper thread, so it is shown on the main dispatcher. When locked, the
            // command is never sent.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    AppServices.applicationContext,
                    R.string.str_command_received,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onNewToken(token: String) {
        if (Log.isLoggable(Logger.Level.Info)) {
            Log.log(Logger.Level.Info, TAG, "New FCM token received")
        }
        // The token is saved before registration is launched in the background.
        PreferencesManager.deviceToken = token
        Coroutines.launch(AppScope.scope) {
            RegistrationManager.registerFcmToken(token)
        }
    }

    /**
     * Dropped messages are only logged, not recovered.
     */
    override fun onDeletedMessages() {
        if (Log.isLoggable(Logger.Level.Error)) {
            Log.log(Logger.Level.Error, TAG, "FCM have deleted some messages!", null)
        }
    }

    companion object {
        private val TAG = FirebaseMessagingService::class.java.simpleName
    }
}
