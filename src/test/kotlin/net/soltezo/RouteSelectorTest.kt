/*
 * Builds OkHttp RouteSelectors over a plain HTTP Address with a recording ProxySelector and checks
 * which proxies are tried: an explicit proxy alone, the selector's list in order, or NO_PROXY when
 * the host is unusable or the selector offers nothing.
 */
package net.soltezo

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import javax.net.SocketFactory
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Route
import okhttp3.internal.connection.RouteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RouteSelectorTest {
    /**
     * URIs the fake ProxySelector was asked about; JUnit makes a new instance per test, so the
     * list collects only the current test's calls.
     */
    private val asked = mutableListOf<URI>()

    private fun selector(host: String, proxy: Proxy?, choices: List<Proxy>): RouteSelector {
        val proxySelector = object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = choices.also { asked += uri }
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        }
        // Port 80 with a null SSL factory, hostname verifier and pinner gives a cleartext http
        // address; a non-null proxy here is used instead of asking the selector.
        val address = Address(host, 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
            Authenticator.NONE, proxy, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), proxySelector)
        val call = OkHttpClient().newCall(Request.Builder().url(address.url).build())
        return RouteSelector(address, RouteDatabase(), call, EventListener.NONE)
    }

    private val one = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy", 8080))

    @Test
    fun triesTheSelectorsProxiesInTurn() {
        val two = Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("socks", 1080))
        val routes = selector("example.com", null, listOf(one, two))
        assertEquals(listOf(URI("http://example.com/")), asked)
        assertEquals(listOf(one, two), routes.proxies)
        // Setting the index past both proxies leaves none to try, and with nothing postponed
        // hasNext is false.
        routes.nextProxyIndex = 2
        assertFalse(routes.hasNext())
    }

    @Test
    fun explicitProxyOnlyAndNoProxyWithoutHostOrChoice() {
        assertEquals(listOf(one), selector("example.com", one, listOf(Proxy.NO_PROXY)).proxies)
        // a_b holds an underscore, so java.net.URI finds no host and the selector is never asked,
        // as the still-empty asked list confirms.
        assertEquals(listOf(Proxy.NO_PROXY), selector("a_b", null, listOf(one)).proxies)
        assertTrue(asked.isEmpty())
        assertEquals(listOf(Proxy.NO_PROXY), selector("example.com", null, emptyList()).proxies)
    }

    @Test
    fun routeIteratorEndsAfterItsRoutes() {
        val address = selector("example.com", one, emptyList()).address
        val route = Route(address, one, InetSocketAddress.createUnresolved("example.com", 80))
        val routes = RouteSelector.RouteIterator(listOf(route))
        assertEquals(route, routes.next())
        assertFalse(routes.hasNext())
        assertThrows(NoSuchElementException::class.java) { routes.next() }
    }
}
