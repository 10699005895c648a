package analytics

/** The parameters of one analytics hit, sent as the query of its request. A null value removes the key. */
class HitParams() {
    private val values = LinkedHashMap<String, String>()

    /** A copy of [params]. */
    constructor(params: HitParams) : this() {
        values.putAll(params.toMap())
    }

    @Synchronized
    fun put(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    @Synchronized
    fun get(key: String): String? = values[key]

    @Synchronized
    fun toMap(): Map<String, String> = LinkedHashMap(values)
}
