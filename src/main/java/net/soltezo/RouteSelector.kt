package net.soltezo

import java.net.Proxy
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Route
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

/** 
 * Chooses the proxies to try when connecting to an address.
 */
class RouteSelector(
  /** 
   * The address we're establishing a connection to.
   */
  val address: Address,
 
  val routeDatabase: RouteDatabase,
 
  val call: Call,
 
  val eventListener: EventListener,
) {
  /**
   * State for negotiating the next proxy to use. The proxy selector may return multiple proxies.
   */
  var proxies: List<Proxy> = emptyList()

  /**
   * Index into proxies of the next one to try. It goes back to 0 whenever proxies is reselected.
   */
  var nextProxyIndex: Int = 0
 
  var socketAddresses: List<Any> = emptyList()
 
  val failedRoutes: MutableList<Route> = mutableListOf()
  init {
    // Must stay below the property initializers, or their defaults would overwrite the selected
    // proxies.
    resetNextProxy(address.url, address.proxy)
  }
 
  /**
   * Returns true if there's another proxy to try or a failed route is pending.
   */
  operator fun hasNext(): Boolean = hasNextProxy() || failedRoutes.isNotEmpty()
 
  /**
   * Turns false once every selected proxy is handed out, while failed routes may still remain for
   * hasNext.
   */
  fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size 
   
  /** Prepares the proxy servers to try. */
  private fun resetNextProxy(url: HttpUrl, proxy: Proxy?) {
    fun selectProxies(): List<Proxy> {
      // If the user specifies a proxy, try that and only that.
      if (proxy != null) return listOf(proxy)
  
      // If the URI lacks a host (as in "http://</"), don't call the ProxySelector.
      val uri = url.toUri()
      if (uri.host == null) return immutableListOf(Proxy.NO_PROXY)
  
      // Otherwise use the ProxySelector's choices.
      val proxiesOrNull = address.proxySelector.select(uri)
      // An empty selector result is treated like null and falls back to NO_PROXY rather than
      // leaving nothing to try.
      if (proxiesOrNull.isNullOrEmpty()) {
        return immutableListOf(Proxy.NO_PROXY)
      }
  
      return proxiesOrNull.toImmutableList()
    }

    proxies = selectProxies()
    nextProxyIndex = 0
  }
  /** A simple iterator over a fixed list of routes. */
  class RouteIterator(
    val routes: List<Route>,
  ) {
    var nextIndex: Int = 0
 
    operator fun hasNext(): Boolean = nextIndex < routes.size
 
    operator fun next(): Route {
      if (!hasNext()) throw NoSuchElementException()
      // The post-increment advances only after the element is read, so nextIndex counts the routes
      // returned.
      return routes[nextIndex++]
    }
  }
}
