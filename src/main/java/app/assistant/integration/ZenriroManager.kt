package app.assistant.integration

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import crypto.decrypt
import logging.Log
import logging.Logger
import security.KeyProvider

object ZenriroManager {
    /**
     * Never throws to the caller. Any failure, including decryption, is caught and only logged, so
     * callers cannot tell whether the command was delivered.
     */
    suspend fun sendCommand(appContext: Context, commandValue: String?, commandName: String?) {
        try {
            // Action, extra names and target component are stored encrypted and decrypted on each call
            val intent = Intent().apply {
                action = "BB725B51558B15985D9C463A27F2DCB0FC9BD01F6B038DC2B266288937E57095".decrypt(KeyProvider.getKey())
                putExtra("0A33272BF7E2B7A13EC6A65C64A38B9B".decrypt(KeyProvider.getKey()), commandValue)
                putExtra("B7C5E3ABD86716A1DC8533E0A4AC81BA".decrypt(KeyProvider.getKey()), commandName)
                // An explicit component limits delivery to that one receiver instead of every app
                // that handles the action.
                setComponent(
                    ComponentName(
                        "A72BD626DEC13E773AD423DAE4B6462D25F301AB1BA0F5F067E06D60179C708C14FBEAA57B8004DAFF6CBDB7A0866CC5".decrypt(KeyProvider.getKey()),
                        "856BE89E1B0DFF2E757CD42A876093BBF5A5B838198793A969AF740C563C00D2".decrypt(KeyProvider.getKey())
                    )
                )
            }
            // Returns once the broadcast is queued, not when Zenriro has handled it.
            appContext.sendBroadcast(intent)

            if (Logger.isLoggable(Log.Level.Info)) {
                Logger.log(Log.Level.Info, "ZenriroManager", "Command sent to Zenriro")
            }
        } catch (e: Throwable) {
            if (Logger.isLoggable(Log.Level.Error)) {
                Logger.log(Log.Level.Error, "ZenriroManager", "Error sending command to Zenriro: ${e.message}", null)
            }
        }
    }
}
