package net.soltezo

import java.net.Proxy

/** 
 * Chooses the proxies to try when connecting to an address.
 */
class RouteSelector(
  /** 
   * The address we're establishing a connection to.
   */
  val address: u5.a_2,
 
  val routeDatabase: q4.c_2,
 
  val call: u5.e_2,
 
  val eventListener: u5.p_2,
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
 
  val failedRoutes: MutableList<u5.d0_2> = mutableListOf()
  init {
    // Must stay below the property initializers, or their defaults would overwrite the selected
    // proxies.
    resetNextProxy(address.a_5, address.j)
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
  private fun resetNextProxy(url: u5.s_2, proxy: Proxy?) {
    fun selectProxies(): List<Proxy> {
      // If the user specifies a proxy, try that and only that.
      if (proxy != null) return listOf(proxy)
  
      // If the URI lacks a host (as in "http://</"), don't call the ProxySelector.
      val uri = url.g()
      if (uri.host == null) return v5.c_2.l(Proxy.NO_PROXY)
  
      // Otherwise use the ProxySelector's choices.
      val proxiesOrNull = address.k.select(uri)
      // An empty selector result is treated like null and falls back to NO_PROXY rather than
      // leaving nothing to try.
      if (proxiesOrNull.isNullOrEmpty()) {
        return v5.c_2.l(Proxy.NO_PROXY)
      }
  
      return v5.c_2.w(proxiesOrNull)
    }

    proxies = selectProxies()
    nextProxyIndex = 0
  }
  /** A simple iterator over a fixed list of routes. */
  class RouteIterator(
    val routes: List<u5.d0_2>,
  ) {
    var nextIndex: Int = 0
 
    operator fun hasNext(): Boolean = nextIndex < routes.size
 
    operator fun next(): u5.d0_2 {
      if (!hasNext()) throw NoSuchElementException()
      // The post-increment advances only after the element is read, so nextIndex counts the routes
      // returned.
      return routes[nextIndex++]
    }
  }
}
