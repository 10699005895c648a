/*
 * Reads a debug log file from the app's external files directory on the IO dispatcher, turns each
 * line into a LogEntry and publishes the list through a StateFlow. Loading runs once at
 * construction and again on each refresh. clearLogs deletes the file and then reloads, so the flow
 * shows the file's state after deletion.
 */
package app.logs.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.assistant.integration.PreferencesManager
import app.logs.model.LogEntry
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LogsViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Starts empty until the first load finishes, and only this class writes to it.
     */
    private val _logs = MutableStateFlow<List<LogEntry>>(emptyList())
    val logs: StateFlow<List<LogEntry>> = _logs
    
    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            loadLogs()
        }
    }
    
    suspend fun loadLogs() {
        val entries = withContext(Dispatchers.IO) {
            // If the folder is missing or is not a directory, withContext returns an empty list
            // directly. Any exception while finding the file gives null, which the buildList below
            // also turns into an empty list.
            val logFile = try {
                Logger.context
                    ?.getExternalFilesDir(null)
                    ?.takeIf { it.exists() && it.isDirectory }
                    ?.let { File(it, "debug.log") }
                    ?: return@withContext emptyList<LogEntry>()
            } catch (error: Throwable) {
                null
            }
            buildList {
                logFile?.takeIf { it.exists() }?.forEachLine { line ->
                    try {
                        // The first 19 characters are the timestamp, with its space turned into a
                        // line break, and the level text starts after the first 25 characters.
                        // Lines that are too short or have no '/' throw here or below, and the
                        // catch drops them.
                        val datePart = line.substring(0, 19)
                            .replace(" ", "\n")
                        val levelAndRest = line.substring(25).trim()
                        val separatorIndex = levelAndRest.indexOf('/')
                        
                        // 1 = error, 2 = info; other levels are not shown.
                        val level = when (levelAndRest.substring(0, separatorIndex).lowercase(Locale.ENGLISH)) {
                            "error" -> 1
                            "info" -> 2
                            else -> return@forEachLine
                        }
                        val message = levelAndRest.substring(separatorIndex + 1)
                        
                        add(LogEntry(level, datePart, message))
                    } catch (error: Throwable) {
                        // Skip malformed log lines.
                    }
                }
            }
        }
        
        // This is set after leaving the IO context, so the flow is updated on the caller's
        // dispatcher.
        _logs.value = entries
    }
    
    fun clearLogs() {
        viewModelScope.launch {
            val logsPath = getApplication<Application>().getExternalFilesDir(null).toString() + "/debug.log"
            val logFile = File(logsPath)
            logFile.delete()
            Logger.i("Logger", "Logs cleared - DeviceHash: " + PreferencesManager.deviceHash)
            loadLogs()
        }
    }
}
