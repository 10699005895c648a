package app.logs.viewmodel

/** LogsViewModel's Logger is the app's logger. */
typealias Logger = logging.Logger
