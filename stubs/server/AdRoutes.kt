// Part of the backend stand-in (see StubServer.kt): the self-served ads (randomAdSplash,
// randomAdInsert) and the placeholder images they show, served at /img/<name>.png.
package server

import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object AdRoutes {
    /** An advertiser: its name (its images and landing page are named after it) and colour. */
    private class Advertiser(val name: String, val rgb: Int)

    private val advertisers = listOf(Advertiser("sunny", 0xF9A825), Advertiser("rain", 0x1E88E5), Advertiser("lucky", 0xE53935))
    private var splashTurn = 0
    private var insertTurn = 0

    fun register() {
        StubServer.route("randomAdSplash") { call ->
            val ad = pick(call, splashTurn++)
            mapOf(
                "jump_type" to "1", "jump_url" to page(ad),
                "img1_url" to image(ad, "bg"), "img2_url" to image(ad, "card"), "img3_url" to image(ad, "button"),
                // Every other advertiser asks for shake-to-open; the phone must swing hard and tilt.
                "is_shake" to if (advertisers.indexOf(ad) % 2 == 0) "1" else "0", "trigger" to 15, "angle" to 60,
            )
        }
        StubServer.route("randomAdInsert") { call ->
            val ad = pick(call, insertTurn++)
            mapOf(
                "video_url" to null, "jump_type" to "1", "jump_url" to page(ad),
                "top_url" to image(ad, "top"), "down_url" to image(ad, "down"),
            )
        }
    }

    /** The advertisers take turns, starting from one that depends on the asking app's channel. */
    private fun pick(call: Call, turn: Int): Advertiser {
        call.param("projectId") // a request without its project is refused
        val start = (call.params["channel"] ?: "").hashCode().mod(advertisers.size)
        return advertisers[(start + turn) % advertisers.size]
    }

    private fun base(): String = System.getProperty("api.base.url").trimEnd('/')

    private fun page(ad: Advertiser) = "${base()}/ad/${ad.name}"

    private fun image(ad: Advertiser, part: String) = "${base()}/img/${ad.name}_$part.png"

    /** Answers /img/<advertiser>_<part>.png with a PNG of one colour: the advertiser's, shaded by part. */
    fun serveImage(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/').removeSuffix(".png")
        val ad = advertisers.firstOrNull { name.startsWith(it.name + "_") }
        val shade = name.substringAfter('_').hashCode().mod(64)
        val rgb = ad?.let { Color(it.rgb).darker().rgb xor shade } ?: 0x9E9E9E
        val img = BufferedImage(360, 200, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(rgb)
        g.fillRect(0, 0, img.width, img.height)
        g.dispose()
        val bytes = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(if (ad != null) 200 else 404, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
