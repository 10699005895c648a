package app.assistant.integration

/** The application-wide scope ([app.AppCoroutines]) under the names callers in this package use. */
typealias AppCoroutines = app.AppCoroutines

typealias AppTasks = app.AppCoroutines
