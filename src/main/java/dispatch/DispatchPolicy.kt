package dispatch

enum class DispatchPolicy {
    /** Each hit is sent as soon as it is tracked. */
    ALWAYS,

    /** The process is going down: hits are kept until [HitDispatcher.flush] sends them. */
    EXCEPTION,
}
