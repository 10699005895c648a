package dispatch

import analytics.HitParams
import logging.Level
import logging.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

/** Sends hits to the tracker URL, one GET request each, the hit's parameters in its query. */
class HitDispatcher(private val url: String, private val client: OkHttpClient) {
    @Volatile
    var dispatchMode: DispatchPolicy = DispatchPolicy.ALWAYS
        private set

    private val pending = ConcurrentLinkedQueue<HitParams>()

    fun updateDispatchMode(mode: DispatchPolicy) {
        dispatchMode = mode
    }

    /** Sends the hit on okhttp's threads, or keeps it for [flush] in EXCEPTION mode. */
    fun submit(hit: HitParams) {
        if (dispatchMode == DispatchPolicy.EXCEPTION) {
            pending.add(hit)
            return
        }
        client.newCall(request(hit)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.log(Level.Error, "Analytics", "Dispatch failed", e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    /** Sends the kept hits now, on the calling thread, as a crashing process may not live longer. */
    fun flush() {
        while (true) {
            val hit = pending.poll() ?: return
            try {
                client.newCall(request(hit)).execute().close()
            } catch (e: IOException) {
                Log.log(Level.Error, "Analytics", "Dispatch failed", e)
            }
        }
    }

    private fun request(hit: HitParams): Request {
        val hitUrl = url.toHttpUrl().newBuilder()
        hit.toMap().forEach { (key, value) -> hitUrl.addQueryParameter(key, value) }
        return Request.Builder().url(hitUrl.build()).build()
    }
}
