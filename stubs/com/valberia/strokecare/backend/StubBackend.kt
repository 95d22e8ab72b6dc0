/*
 * Stand-in for the app's backend (https://backend.example/api/, UserApi and UpdateApi), used by tests
 * and runs: a small HTTP server on 127.0.0.1 keeping users, verification codes, tokens, configs,
 * push client-id bindings and app versions in memory. Answers are HttpResult-shaped JSON with HTTP
 * status 200: {"code":200,...} on success, {"code":500,"msg":"..."} on a refused request (401 for an
 * unknown token); an unknown path gets HTTP 404.
 *
 * The password of appLogin is RSA-encrypted by the app with the real server's public key; only the
 * real server holds the private key, so this stub cannot decrypt it. It checks the rest: the user
 * exists and the password is one 512-bit RSA block (base64, line breaks ignored, 64 bytes).
 *
 * Codes are issued per phone and purpose ("register", "login", "reset", "logoff"), printed to stdout
 * and readable through code(); a code is consumed when it is used successfully.
 * Point the app at it with the system property strokecare.backend=<baseUrl>.
 */
package com.valberia.strokecare.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubBackend private constructor(requestedPort: Int) {

    private class User(
        val userId: String,
        val phone: String,
        var password: String,
        val inviteCode: String,
        val healthManage: Boolean,
        val createTime: String
    )

    private class Version(
        val sysType: String,
        val appType: String,
        val versionCode: Int,
        val versionName: String,
        val content: String,
        val downloadUrl: String
    )

    private val gson = GsonBuilder().serializeNulls().create()
    private val random = SecureRandom()
    private var nextUserId = 100L
    private val users = HashMap<String, User>()
    private val codes = HashMap<String, String>()
    private val tokens = HashMap<String, String>()
    private val bindings = HashMap<String, String>()
    private val versions = ArrayList<Version>()
    private val configs = HashMap<String, String>(DEFAULT_CONFIG)

    private val pool: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "stub-backend").apply { isDaemon = true }
    }
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0).apply {
            createContext("/") { handle(it) }
            executor = pool
        }

    val port: Int = server.address.port
    val baseUrl: String = "http://127.0.0.1:$port/api/"

    fun stop() {
        server.stop(0)
        pool.shutdown()
    }

    @Synchronized
    fun code(phone: String, purpose: String): String? = codes[codeKey(phone, purpose)]

    /**
     * Creates the user (replacing one with the same phone) and returns its userId.
     */
    @Synchronized
    fun addUser(phone: String, password: String, healthManage: Boolean = false): String =
        createUser(phone, password, "", healthManage).userId

    @Synchronized
    fun hasUser(phone: String): Boolean = phone in users

    @Synchronized
    fun setConfig(key: String, value: String) {
        configs[key] = value
    }

    @Synchronized
    fun addVersion(
        sysType: String,
        appType: String,
        versionCode: Int,
        versionName: String,
        content: String,
        downloadUrl: String
    ) {
        versions.add(Version(sysType, appType, versionCode, versionName, content, downloadUrl))
    }

    @Synchronized
    fun clientBinding(clientId: String): String? = bindings[clientId]

    @Synchronized
    fun reset() {
        users.clear()
        codes.clear()
        tokens.clear()
        bindings.clear()
        versions.clear()
        configs.clear()
        configs.putAll(DEFAULT_CONFIG)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val token = ex.requestHeaders.getFirst("Authorization")?.trim()?.removePrefix("Bearer")?.trim()
            val answer = synchronized(this) { route(ex.requestMethod, ex.requestURI.path, token, body) }
            send(ex, if (answer == null) 404 else 200, answer ?: result(404, "请求地址不存在"))
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 200, fail("服务器内部错误"))
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, status: Int, json: JsonObject) {
        val bytes = gson.toJson(json).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json;charset=UTF-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun route(method: String, path: String, token: String?, body: String): JsonObject? {
        val get = method == "GET"
        if (!path.startsWith("/api/")) return null
        val api = path.removePrefix("/api/").trimEnd('/')
        if (get) {
            tail(api, "sys/sysRegister/sendValidCode/")?.let { return sendCode(it, "register") }
            tail(api, "sendLogoffCode/")?.let { return sendCode(it, "logoff") }
            tail(api, "system/config/configKey/")?.let { return ok(configs[it] ?: "") }
            if (api == "getInfo") return getInfo(token)
            tail(api, "sendLoginCode/")?.let { return sendCode(it, "login") }
            tail(api, "sendResetCode/")?.let { return sendCode(it, "reset") }
            return null
        }
        if (method != "POST") return null
        if (api == "AppVersion/AppVersionUpdateGet") return version(form(body))
        val json = parseJson(body)
        return when (api) {
            "sys/sysRegister/userRegister" -> json?.let { register(it) }
            "appLogin" -> json?.let { appLogin(it) }
            "loginByCode" -> json?.let { loginByCode(it) }
            "reset" -> json?.let { resetPass(it) }
            "logoff" -> json?.let { logoff(it) }
            "message/gtClient" -> json?.let { gtClient(it, token) }
            else -> return null
        } ?: fail("请求参数错误")
    }

    private fun sendCode(phone: String, purpose: String): JsonObject {
        if (purpose == "register" && phone in users) return fail("该手机号已注册")
        if (purpose != "register" && phone !in users) return fail("用户不存在")
        val code = String.format("%06d", random.nextInt(1_000_000))
        codes[codeKey(phone, purpose)] = code
        println("[stub-backend] code for $phone ($purpose): $code")
        return ok("操作成功")
    }

    /**
     * True when the code matches the one issued for phone and purpose; it is then consumed.
     */
    private fun useCode(phone: String, purpose: String, code: String): Boolean {
        val key = codeKey(phone, purpose)
        if (code.isEmpty() || codes[key] != code) return false
        codes.remove(key)
        return true
    }

    private fun register(json: JsonObject): JsonObject {
        val phone = json.str("phone")
        val password = json.str("password")
        val inviteCode = json.str("inviteCode")
        val validCode = json.str("validCode")
        if (phone.isEmpty() || password.isEmpty() || inviteCode.isEmpty() || validCode.isEmpty()) {
            return fail("注册信息不完整")
        }
        if (phone in users) return fail("该手机号已注册")
        if (!useCode(phone, "register", validCode)) return fail("验证码错误")
        createUser(phone, password, inviteCode, false)
        return ok("操作成功")
    }

    private fun appLogin(json: JsonObject): JsonObject {
        val phone = json.str("username")
        val block = try {
            Base64.getDecoder().decode(json.str("password").replace("\r", "").replace("\n", ""))
        } catch (e: IllegalArgumentException) {
            null
        }
        // Any 64-byte block passes for a known phone, so the password stored by addUser or
        // register is never compared here. The real server decrypts the block with its private
        // key.
        if (phone !in users || block?.size != 64) return fail("用户名或密码错误")
        return loginAnswer(phone)
    }

    private fun loginByCode(json: JsonObject): JsonObject {
        val phone = json.str("username")
        if (phone !in users) return fail("用户不存在")
        if (!useCode(phone, "login", json.str("password"))) return fail("验证码错误")
        return loginAnswer(phone)
    }

    private fun loginAnswer(phone: String): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = phone
        return ok("操作成功").apply { addProperty("token", token) }
    }

    private fun getInfo(token: String?): JsonObject {
        val user = userOf(token) ?: return result(401, "登录已过期")
        return ok("操作成功").apply {
            add("user", userJson(user))
            addProperty("healthManage", user.healthManage)
        }
    }

    private fun resetPass(json: JsonObject): JsonObject {
        val phone = json.str("username")
        val password = json.str("password")
        val user = users[phone] ?: return fail("用户不存在")
        if (password.isEmpty()) return fail("密码不能为空")
        if (!useCode(phone, "reset", json.str("code"))) return fail("验证码错误")
        user.password = password
        return ok("操作成功")
    }

    private fun logoff(json: JsonObject): JsonObject {
        val phone = json.str("phone")
        if (phone !in users) return fail("用户不存在")
        if (!useCode(phone, "logoff", json.str("code"))) return fail("验证码错误")
        users.remove(phone)
        tokens.values.removeAll { it == phone }
        return ok("操作成功")
    }

    private fun gtClient(json: JsonObject, token: String?): JsonObject {
        userOf(token) ?: return result(401, "登录已过期")
        val clientId = json.str("clientId")
        val id = json.str("id")
        if (clientId.isEmpty() || id.isEmpty()) return fail("请求参数错误")
        bindings[clientId] = id
        return ok("操作成功")
    }

    private fun version(form: Map<String, String>): JsonObject {
        val latest = versions
            .filter { it.sysType == form["SysType"] && it.appType == form["AppType"] }
            .maxByOrNull { it.versionCode }
        val data = latest?.let {
            JsonObject().apply {
                addProperty("versionCode", it.versionCode)
                addProperty("versionName", it.versionName)
                addProperty("content", it.content)
                addProperty("downloadUrl", it.downloadUrl)
            }
        }
        return ok("操作成功").apply { add("data", data ?: JsonNull.INSTANCE) }
    }

    private fun createUser(phone: String, password: String, inviteCode: String, healthManage: Boolean): User {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val user = User((nextUserId++).toString(), phone, password, inviteCode, healthManage, time)
        users[phone] = user
        return user
    }

    private fun userOf(token: String?): User? = token?.let { tokens[it] }?.let { users[it] }

    private fun userJson(user: User) = JsonObject().apply {
        addProperty("userId", user.userId)
        addProperty("userName", user.phone)
        addProperty("nickName", user.phone)
        addProperty("userType", "00")
        addProperty("phonenumber", user.phone)
        addProperty("inviteCode", user.inviteCode)
        addProperty("createTime", user.createTime)
        addProperty("status", "0")
        addProperty("healthManage", user.healthManage)
        addProperty("admin", false)
    }

    private fun parseJson(body: String): JsonObject? = try {
        if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
    } catch (e: Exception) {
        null
    }

    private fun JsonObject.str(name: String): String =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    private fun form(body: String): Map<String, String> = body.split('&')
        .filter { it.isNotEmpty() }
        .associate {
            val pair = it.split('=', limit = 2)
            URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
        }

    /**
     * The single path segment after prefix, or null.
     */
    private fun tail(path: String, prefix: String): String? {
        if (!path.startsWith(prefix)) return null
        val rest = path.substring(prefix.length).trimEnd('/')
        return if (rest.isEmpty() || '/' in rest) null else rest
    }

    private fun codeKey(phone: String, purpose: String) = "$purpose:$phone"

    private fun result(code: Int, msg: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
    }

    private fun ok(msg: String) = result(200, msg)

    private fun fail(msg: String) = result(500, msg)

    companion object {
        private val DEFAULT_CONFIG = mapOf("COMM_SHOW_SWITCH" to "1")

        fun start(port: Int = 0): StubBackend = StubBackend(port).also { it.server.start() }

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = start(args.getOrNull(0)?.toInt() ?: 8089)
            println("[stub-backend] serving ${backend.baseUrl}")
            println("[stub-backend] point the app at it with -Dstrokecare.backend=${backend.baseUrl}")
        }
    }
}
