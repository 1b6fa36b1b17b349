// Stand-in for the app's CMS backend (the server behind ContentApi and UserApi), written for the
// tests and the start launcher: it serves every ContentApi and UserApi path on loopback from the
// data file cms-data.json beside it. Nothing here is canned per request: tokens are checked,
// posts and tags are filtered and paged, pages and posts are looked up by id.
package app.cms

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import javax.imageio.ImageIO

/**
 * The CMS stand-in. `CmsServer.start()` starts it once (later calls return the same address),
 * points the System property `cms.baseUrl` (AppConfig.baseUrl) at it and returns that base URL,
 * "http://127.0.0.1:PORT/api/". [reset] reloads the data file, [stop] shuts the server down.
 *
 * Paths under /api/: master-token, get-latest-timestamp, settings, pages, pages/{id}, categories,
 * tags, posts/, posts/{id}, user/user-app, user/logout. Files under /files/ (generated PNG images)
 * and pages under /web/ (small HTML pages) stand for the app's file storage and web links.
 */
object CmsServer {

    const val INVALID_TOKEN_MESSAGE = "Unauthenticated. Invalid Master token."

    /** The add-on names under billing.subscription_add_ons. */
    val ADD_ONS = listOf("language_support_feature", "customer_support_modules", "multisite_support_feature")

    private var server: MockWebServer? = null
    private var origin = ""
    private lateinit var data: JsonObject
    private var loggedOut = false

    /** Starts the server (once) and returns its base URL, also set as System property `cms.baseUrl`. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            val newServer = MockWebServer()
            newServer.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
            }
            newServer.start(InetAddress.getByName("127.0.0.1"), 0)
            server = newServer
            origin = "http://127.0.0.1:${newServer.port}"
            reset()
        }
        val baseUrl = "$origin/api/"
        System.setProperty("cms.baseUrl", baseUrl)
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
    }

    /** Reloads the data file: every add-on unpaid again, the user signed in again. */
    @Synchronized
    fun reset() {
        val text = dataFileText().replace("{{origin}}", origin)
        data = JsonParser.parseString(text).asJsonObject
        loggedOut = false
    }

    /** The master token that the right client id and secret obtain (the only one accepted). */
    val masterToken: String
        get() = client()["master_token"].asString

    /** The signed-in user's bearer token for UserApi calls. */
    val bearerToken: String
        get() = data.getAsJsonObject("user")["bearer_token"].asString

    /** The user id whose apps user/user-app lists. */
    val userId: String
        get() = data.getAsJsonObject("user")["id"].asString

    /** The settings as served; a test may read them. */
    val settings: JsonObject
        @Synchronized get() = data.getAsJsonObject("settings").deepCopy()

    /**
     * Test-only: marks one paid add-on ([ADD_ONS]) bought (status 1) or not (0). Nothing else sets
     * an add-on paid; the data file has them all unpaid.
     */
    @Synchronized
    fun setAddOnPaid(addOn: String, paid: Boolean) {
        require(addOn in ADD_ONS) { "Unknown add-on $addOn" }
        addOns().getAsJsonObject(addOn).addProperty("status", if (paid) 1 else 0)
    }

    /** Test-only: changes the settings (e.g. a layout or force_app_to_update_latest_version). */
    @Synchronized
    fun editSettings(block: (JsonObject) -> Unit) {
        block(data.getAsJsonObject("settings"))
    }

    /** Test-only: changes the served data (e.g. adds a page or a category). */
    @Synchronized
    fun editData(block: (JsonObject) -> Unit) {
        block(data)
    }

    /** Test-only: a new settings version, as the CMS answers after the app's settings change. */
    @Synchronized
    fun setInitUpdatedAt(initUpdatedAt: String) {
        data.getAsJsonObject("settings").addProperty("init_updated_at", initUpdatedAt)
    }

    private fun dataFileText(): String {
        val path = System.getProperty("cms.dataFile")
        if (path != null) return File(path).readText()
        val beside = File("stubs/cms-server/app/cms/cms-data.json")
        if (beside.exists()) return beside.readText()
        val stream = CmsServer::class.java.getResourceAsStream("/app/cms/cms-data.json")
            ?: error("cms-data.json not found: run from the project root or set -Dcms.dataFile")
        return stream.bufferedReader().use { it.readText() }
    }

    private fun client(): JsonObject = data.getAsJsonObject("client")

    private fun addOns(): JsonObject =
        data.getAsJsonObject("settings").getAsJsonObject("billing").getAsJsonObject("subscription_add_ons")

    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return failure(400, "Bad request.")
        val path = url.encodedPath
        return when {
            path.startsWith("/files/") -> image(path)
            path.startsWith("/web/") -> html(path)
            !path.startsWith("/api/") -> failure(404, "Not found.")
            else -> api(request, url, path.removePrefix("/api/").trimEnd('/'))
        }
    }

    private fun api(request: RecordedRequest, url: HttpUrl, route: String): MockResponse {
        if (route.startsWith("user/")) return user(request, route)
        if (request.method != "GET") return failure(405, "Method not allowed.")
        if (route == "master-token") {
            val rightClient = request.getHeader("AmsClientID") == client()["client_id"].asString &&
                request.getHeader("AmsClientSecret") == client()["client_secret"].asString
            if (!rightClient) return failure(401, "Unauthenticated. Invalid client credentials.")
            return json(JsonObject().apply {
                addProperty("access_token", masterToken)
                addProperty("token_type", "Bearer")
            })
        }
        if (request.getHeader("AmsMasterToken") != masterToken) return failure(419, INVALID_TOKEN_MESSAGE)
        val settings = data.getAsJsonObject("settings")
        return when {
            route == "get-latest-timestamp" -> json(JsonObject().apply {
                add("_id", settings["_id"])
                add("init_updated_at", settings["init_updated_at"])
            })
            route == "settings" -> json(settings)
            route == "pages" -> json(data.getAsJsonArray("pages"))
            route == "categories" -> json(data.getAsJsonArray("categories"))
            route == "tags" -> tags(url)
            route == "posts" -> posts(url)
            route.startsWith("pages/") -> byId("pages", route.removePrefix("pages/"), "Page not found.")
            route.startsWith("posts/") -> byId("posts", route.removePrefix("posts/"), "Post not found.")
            else -> failure(404, "Not found.")
        }
    }

    private fun byId(list: String, id: String, message: String): MockResponse {
        val item = data.getAsJsonArray(list).map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
        return if (item != null) json(item) else failure(404, message)
    }

    /** Tags whose name contains "search" (any case); with "page" one page of them, else the list. */
    private fun tags(url: HttpUrl): MockResponse {
        val search = url.queryParameter("search")?.trim().orEmpty()
        val matching = data.getAsJsonArray("tags").map { it.asJsonObject }
            .filter { search.isEmpty() || it["name"].asString.contains(search, ignoreCase = true) }
        if (url.queryParameter("page") == null) return json(matching.toJsonArray())
        return json(paged(matching, url.queryParameter("page"), url.queryParameter("per_page"), 10))
    }

    /**
     * Published posts in any of the asked categories ("categories" or "category") and any of the
     * asked tags ("tags" or "tag"), ids comma-separated, whose title or excerpt contains "search";
     * one page of them ("page", "per_page"), with the filter groups of the matching posts.
     */
    private fun posts(url: HttpUrl): MockResponse {
        val categoryIds = ids(url, "categories", "category")
        val tagIds = ids(url, "tags", "tag")
        val search = url.queryParameter("search")?.trim().orEmpty()
        val matching = data.getAsJsonArray("posts").map { it.asJsonObject }.filter { post ->
            post["status"].asString == "publish" &&
                (categoryIds.isEmpty() || strings(post, "categories").any { it in categoryIds }) &&
                (tagIds.isEmpty() || strings(post, "tags").any { it in tagIds }) &&
                (search.isEmpty() || post["title"].asString.contains(search, true) ||
                    post["excerpt"].asString.contains(search, true))
        }
        val answer = paged(matching, url.queryParameter("page"), url.queryParameter("per_page"), 10)
        val filters = JsonArray()
        filters.add(group("category", "Categories", "categories", matching, categoryIds))
        filters.add(group("post_tag", "Tags", "tags", matching, tagIds))
        answer.add("filters", filters)
        return json(answer)
    }

    /** A filter group: the categories or tags that [posts] use, the asked ones selected. */
    private fun group(id: String, label: String, list: String, posts: List<JsonObject>, selected: Set<String>): JsonObject {
        val used = posts.flatMap { strings(it, list) }.toSet()
        fun values(keep: (String) -> Boolean) = data.getAsJsonArray(list).map { it.asJsonObject }
            .filter { keep(it["id"].asString) }
            .map { JsonObject().apply { add("id", it["id"]); add("name", it["name"]) } }
            .toJsonArray()
        return JsonObject().apply {
            addProperty("aId", id)
            addProperty("aLabel", label)
            add("attributeList", values { it in used || it in selected })
            add("selectedAttributeList", values { it in selected })
        }
    }

    /** One page ([pageText], from 1) of [items], [sizeText] a page (default [defaultSize]), and where it stands. */
    private fun paged(items: List<JsonObject>, pageText: String?, sizeText: String?, defaultSize: Int): JsonObject {
        val perPage = sizeText?.toIntOrNull()?.takeIf { it > 0 } ?: defaultSize
        val page = pageText?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val lastPage = maxOf(1, (items.size + perPage - 1) / perPage)
        return JsonObject().apply {
            add("data", items.drop((page - 1) * perPage).take(perPage).toJsonArray())
            addProperty("current_page", page)
            addProperty("last_page", lastPage)
            addProperty("per_page", perPage)
            addProperty("total", items.size)
        }
    }

    /** UserApi: the bearer token of the data file's user, until that user logs out. */
    private fun user(request: RecordedRequest, route: String): MockResponse {
        if (request.method != "POST") return failure(405, "Method not allowed.")
        if (loggedOut || request.getHeader("Authorization") != "Bearer $bearerToken") {
            return failure(401, "Unauthenticated.")
        }
        val user = data.getAsJsonObject("user")
        return when (route) {
            "user/logout" -> {
                loggedOut = true
                json(JsonObject().apply {
                    addProperty("message", "Logged out successfully.")
                    addProperty("status", 1)
                })
            }
            "user/user-app" -> {
                val body = runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()
                    ?: return failure(422, "The request body is not valid JSON.")
                val apps = if (body["user_id"]?.asString == user["id"].asString) {
                    user.getAsJsonArray("apps").map { it.asJsonObject }
                } else emptyList()
                json(paged(apps, body["page"]?.asString, body["limit"]?.asString, 20))
            }
            else -> failure(404, "Not found.")
        }
    }

    private fun ids(url: HttpUrl, vararg keys: String): Set<String> =
        keys.mapNotNull { url.queryParameter(it) }
            .flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    private fun strings(item: JsonObject, key: String): List<String> =
        item.getAsJsonArray(key)?.map { it.asString } ?: emptyList()

    private fun List<JsonElement>.toJsonArray(): JsonArray = JsonArray().also { array -> forEach { array.add(it) } }

    private fun json(body: JsonElement): MockResponse =
        MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))

    private fun failure(code: Int, message: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(Gson().toJson(JsonObject().apply { addProperty("message", message) }))

    /** A small solid PNG whose colour follows the file's path, so images differ from one another. */
    private fun image(path: String): MockResponse {
        val picture = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val rgb = path.hashCode() and 0xFFFFFF
        for (x in 0 until 16) for (y in 0 until 16) picture.setRGB(x, y, rgb)
        val bytes = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
    }

    /** A web page standing for a link (terms, chat): its title names the path. */
    private fun html(path: String): MockResponse {
        val name = path.removePrefix("/web/")
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><head><title>$name</title></head><body><h1>$name</h1></body></html>")
    }
}
