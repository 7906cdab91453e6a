// Stand-in for the app's own backend, which cannot be had: a small HTTP server on 127.0.0.1 that
// answers every call ApiService (and AdReportUtil.api) declares. Wire form: POST /<method name>
// with the call's map as form fields, headers `token` and `deviceId`; the answer is
// {"code":200,"msg":"","data":…} (200 is success, as the app checks). Each answer is computed from the request and from the state the
// server keeps (ServerState); the routes live in the *Routes.kt files beside this one.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A refusal the app sees as a non-zero code. */
class ApiError(val code: Int, msg: String) : Exception(msg)

/** One request: its form fields and the caller's token and device id. */
class Call(val method: String, val params: Map<String, String>, val token: String?, val deviceId: String?) {
    fun param(name: String): String = params[name] ?: throw ApiError(400, "缺少参数 $name")

    /** The logged-in user behind the token; refused with code 401 when there is none. */
    fun user(): User = ServerState.userByToken(token) ?: throw ApiError(401, "请先登录")
}

object StubServer {
    private val routes = HashMap<String, (Call) -> Any?>()
    private var http: HttpServer? = null
    val gson: Gson = GsonBuilder().serializeNulls().create()

    /** Every route file registers its calls here. */
    private val routeFiles: List<() -> Unit> = listOf(
        AccountRoutes::register,
        AdRoutes::register,
        EarnRoutes::register,
        WeatherRoutes::register,
        CalendarRoutes::register,
        UserRoutes::register,
        GameRoutes::register,
        WithdrawRoutes::register,
    )

    /** A test hook: calls named here are refused with code 500, as a failing backend would. */
    var refuse: Set<String> = emptySet()

    fun route(method: String, handler: (Call) -> Any?) {
        routes[method] = handler
    }

    /** Starts once on a free loopback port and points the app's base-URL setting at it. */
    @Synchronized
    fun start(): Int {
        http?.let { return it.address.port }
        if (routes.isEmpty()) routeFiles.forEach { it() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        http = server
        System.setProperty("api.base.url", "http://127.0.0.1:${server.address.port}/")
        return server.address.port
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestURI.path.startsWith("/img/")) return AdRoutes.serveImage(exchange)
        if (exchange.requestURI.path.startsWith("/oss/")) return UserRoutes.serveOss(exchange)
        val method = exchange.requestURI.path.trim('/').substringAfterLast('/')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = listOfNotNull(exchange.requestURI.rawQuery, body.takeIf { it.isNotEmpty() }).joinToString("&")
        val params = query.split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val call = Call(method, params, exchange.requestHeaders.getFirst("token"), exchange.requestHeaders.getFirst("deviceId"))
        val answer = HashMap<String, Any?>()
        try {
            if (method in refuse) throw ApiError(500, "服务器繁忙")
            val handler = routes[method] ?: throw ApiError(404, "no such call: $method")
            val data = synchronized(ServerState) { handler(call) }
            answer["code"] = 200; answer["msg"] = ""; answer["data"] = data
        } catch (e: ApiError) {
            answer["code"] = e.code; answer["msg"] = e.message; answer["data"] = null
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
