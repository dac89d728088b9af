/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on this machine. It keeps
 * its own state (devices, users, loans) in memory and answers every call with the AES-encrypted
 * Envelope {code, message, status, data} that the app decrypts. It reads the app's own settings
 * (src/main/assets/api.properties) for its port, key and IV.
 */
package standin

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.util.Properties
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** A call that the server refuses: sent as an error status with an Envelope of its own. */
class Refusal(val httpStatus: Int, val code: String, message: String) : Exception(message)

/** A call answered with a non-OK Envelope (HTTP 200), as the server does for a user's mistakes. */
class Rejection(val code: String, message: String) : Exception(message)

/** One call: its JSON body and the login token it carries. */
class Call(val body: Map<String, Any?>, val token: String?, val items: List<Any?> = emptyList(), val file: ByteArray? = null) {
    fun string(name: String): String = body[name]?.toString().orEmpty()

    fun number(name: String, default: Long = -1): Long = (body[name] as? Number)?.toLong() ?: body[name]?.toString()?.toLongOrNull() ?: default
}

class ServerStandIn(
    settingsFile: File = File("src/main/assets/api.properties"),
    dataFile: File = File("stubs/server/standin/data.json")
) {
    private val settings = Properties().apply { settingsFile.inputStream().use { load(it) } }
    private val key = settings.getProperty("aes_key")
    private val iv = settings.getProperty("aes_iv")
    val port: Int = URI(settings.getProperty("base_url")).port
    private val mapper: ObjectMapper = jacksonObjectMapper()

    /** The stand-in's own data: service contacts, products, banks, regions. */
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any?> = mapper.readValue(dataFile, Map::class.java) as Map<String, Any?>

    /** The provinces, the cities of a province or the districts of a city. */
    @Suppress("UNCHECKED_CAST")
    fun regions(level: String, parent: Long): List<Map<String, Any?>> {
        val provinces = data["regions"] as List<Map<String, Any?>>
        fun children(of: Map<String, Any?>?) = (of?.get("children") as List<Map<String, Any?>>?).orEmpty()
        fun id(of: Map<String, Any?>) = (of["id"] as Number).toLong()
        val list = when (level) {
            "province" -> provinces
            "city" -> children(provinces.firstOrNull { id(it) == parent })
            else -> children(provinces.flatMap { children(it) }.firstOrNull { id(it) == parent })
        }
        return list.map { mapOf("id" to it["id"], "level" to level, "name" to it["name"]) }
    }

    /** What the server knows of a user: the amount limit and which profile steps are done. */
    fun customer(mobile: String): Map<String, Any?> {
        val done = profiles[mobile].orEmpty()
        return mapOf(
            "id" to mobile.hashCode().toLong(), "mobile" to mobile, "amountLimit" to data["amountLimit"],
            "fourElementsStatus" to PROFILE_STEPS.associateWith { it in done }
        )
    }

    @Suppress("UNCHECKED_CAST")
    val products: List<Map<String, Any?>> get() = data["products"] as List<Map<String, Any?>>

    fun product(id: Long): Map<String, Any?> =
        products.firstOrNull { (it["id"] as Number).toLong() == id } ?: throw Rejection("NO_PRODUCT", "No such product")

    fun loan(mobile: String, id: Long): MutableMap<String, Any?> =
        loans[id]?.takeIf { it["mobile"] == mobile } ?: throw Rejection("NO_LOAN", "No such loan")

    @Suppress("UNCHECKED_CAST")
    private fun doneSteps(loan: Map<String, Any?>) = loan["done"] as MutableSet<String>

    /** A loan's status: its first application step not done yet, then what the back office made of it. */
    fun status(loan: Map<String, Any?>): String =
        LOAN_STEPS.firstOrNull { it !in doneSteps(loan) } ?: (loan["decision"] as String? ?: "REVIEWING")

    private fun loanStep(call: Call, step: String): Boolean {
        val loan = loan(userOf(call), call.number("loanId"))
        loan[step] = call.body.filterKeys { it !in DEVICE_KEYS }
        doneSteps(loan).add(step)
        return true
    }

    /** A photo of the given type for the loan (none for an unknown file); with both KTP sides and the face the photo step is done. */
    private fun loanPhoto(call: Call, fileType: String?): Boolean {
        val loan = loan(userOf(call), call.number("loanId"))
        @Suppress("UNCHECKED_CAST")
        val photos = loan.getOrPut("photos") { mutableSetOf<String>() } as MutableSet<String>
        fileType?.let { photos.add(it) }
        if (photos.containsAll(listOf("KTP_PHOTO", "KTP_PHOTO_2", "FACEID_BEST"))) doneSteps(loan).add("TAKING_PICTURES")
        return true
    }

    /** Marks application steps of a loan as done, as the step screens' saves do. */
    fun completeSteps(loanId: Long, steps: Collection<String> = LOAN_STEPS) {
        doneSteps(loans.getValue(loanId)).addAll(steps)
    }

    private fun openLoan(mobile: String, productId: Long) = loans.values.firstOrNull {
        it["mobile"] == mobile && (it["productId"] as Number).toLong() == productId && status(it) in LOAN_STEPS
    }

    private fun progress(loan: Map<String, Any?>) = mapOf(
        "id" to loan["id"], "status" to status(loan),
        "progress" to LOAN_STEPS.map { mapOf("status" to it, "complete" to (it in doneSteps(loan))) }
    )

    /** The back office's decision on a loan under review; an approved loan is paid out that many days ago. */
    fun decide(loanId: Long, decision: String, issuedDaysAgo: Long): Boolean {
        val loan = loans[loanId] ?: throw Rejection("NO_LOAN", "No such loan")
        if (status(loan) != "REVIEWING") throw Rejection("NOT_UNDER_REVIEW", "The loan is not under review")
        loan["decision"] = decision
        if (decision == "CURRENT") loan["issuedAt"] = System.currentTimeMillis() - issuedDaysAgo * DAY
        return true
    }

    fun loanDetail(loan: Map<String, Any?>): Map<String, Any?> {
        val product = product((loan["productId"] as Number).toLong())
        val issuedAt = loan["issuedAt"] as Long?
        val dueAt = issuedAt?.let { it + (product["period"] as Number).toLong() * DAY }
        val now = System.currentTimeMillis()
        val status = when {
            loan["decision"] != "CURRENT" -> status(loan)
            loan["paidAt"] != null -> "PAID_OFF"
            now > dueAt!! -> "OVERDUE"
            else -> "CURRENT"
        }
        // A late charge of 0.5 % of the amount due for each day past the due date.
        val daysLate = if (status == "OVERDUE") (now - dueAt!!) / DAY + 1 else 0
        val lateCharge = (product["totalAmount"] as Number).toLong() * daysLate / 200
        return product.filterKeys { it in AMOUNTS } + mapOf(
            "id" to loan["id"], "productId" to product["id"], "productName" to product["name"], "icon" to product["icon"],
            "status" to status, "bankCode" to (loan["BANKCARD"] as Map<*, *>?)?.get("bankCode"), "applyTime" to loan["applyTime"],
            "repaymentTime" to (dueAt ?: 0L), "lateChargeAmount" to lateCharge,
            "freeDiscountAmount" to (product["discountToTalAmount"] ?: 0)
        )
    }
    private val routes = mutableMapOf<String, (Call) -> Any?>()
    private var server: HttpServer? = null

    /** Device udid to the referrer it reported. */
    val devices = ConcurrentHashMap<String, String>()

    /** Phone number to password. */
    val users = ConcurrentHashMap<String, String>()

    /** Phone number to the SMS code last sent to it. */
    val smsCodes = ConcurrentHashMap<String, String>()

    /** Login token to phone number. */
    val tokens = ConcurrentHashMap<String, String>()

    /** Phone number to the profile steps the user has saved (personalInfo, ktpInfo, ...). */
    val profiles = ConcurrentHashMap<String, MutableSet<String>>()

    /** Phone number to its saved records: "person", "employment", "bank" maps, "contacts" list, "files" list. */
    val records = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    private val recordIds = java.util.concurrent.atomic.AtomicLong(5000)
    val uploads: File = java.nio.file.Files.createTempDirectory("standin-uploads").toFile()

    private fun recordsOf(mobile: String) = records.getOrPut(mobile) { ConcurrentHashMap() }

    /** Saves a profile record (new or changed) and marks its profile step done. */
    private fun saveRecord(call: Call, kind: String, step: String): Boolean {
        val mobile = userOf(call)
        val record = call.body.filterKeys { it !in DEVICE_KEYS }.toMutableMap()
        if ((record["id"] as? Number)?.toLong().let { it == null || it <= 0 }) record["id"] = recordIds.incrementAndGet()
        recordsOf(mobile)[kind] = record
        profiles.getOrPut(mobile) { mutableSetOf() }.add(step)
        return true
    }

    /** Loan id to loan. */
    val loans = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private val lastLoanId = java.util.concurrent.atomic.AtomicLong(1000)

    /** A new loan of the user for the product, with these application steps done; its id. */
    fun newLoan(mobile: String?, productId: Long, done: Collection<String> = emptySet()): Long = lastLoanId.incrementAndGet().also { id ->
        loans[id] = mutableMapOf("id" to id, "mobile" to mobile, "productId" to productId, "done" to done.toMutableSet(),
            "applyTime" to System.currentTimeMillis())
    }

    private val random = java.security.SecureRandom()

    /** The logged-in user's phone number; a call without a valid token is unauthorised. */
    fun userOf(call: Call): String =
        call.token?.let { tokens[it] } ?: throw Refusal(401, "UNAUTHORIZED", "Please log in again")

    init {
        routes["v2/system/device"] = {
            val udid = "dev-" + UUID.randomUUID()
            devices[udid] = ""
            mapOf("deviceKey" to udid, "forceUpdate" to false, "showExpand" to false)
        }
        // The device's id, for a device this server registered; the app stores it.
        routes["v2/loan/last-status"] = { call -> call.string("deviceUdid").takeIf { devices.containsKey(it) }.orEmpty() }
        routes["v2/system/device/channel"] = { call ->
            devices.computeIfPresent(call.string("deviceUdid")) { _, _ -> call.string("referQuery") } != null
        }
        routes["v2/login/send-sms"] = { call ->
            val code = (1000 + random.nextInt(9000)).toString()
            smsCodes[call.string("mobile")] = code
            println("SMS code for ${call.string("mobile")}: $code")
            true
        }
        // Creates the account, or sets a new password for an existing one.
        routes["v2/login/register"] = { call ->
            val mobile = call.string("mobile")
            if (smsCodes[mobile] == null || smsCodes[mobile] != call.string("smsCode")) {
                throw Rejection("SMS_CODE_ERROR", "The SMS code is wrong")
            }
            smsCodes.remove(mobile)
            users[mobile] = call.string("password")
            true
        }
        routes["v2/login/login"] = { call ->
            val mobile = call.string("mobile")
            if (users[mobile] == null || users[mobile] != call.string("password")) {
                throw Rejection("LOGIN_FAILED", "Wrong phone number or password")
            }
            UUID.randomUUID().toString().also { tokens[it] = mobile }
        }
        routes["v2/system/service-info"] = { mapOf("serviceTel" to data["serviceTel"], "whatApps" to data["whatsApp"]) }
        routes["v2/customer/"] = { call -> customer(userOf(call)) }
        routes["v2/city"] = { call -> regions(call.string("region"), call.number("id", 0)) }
        routes["v2/record/person-info"] = { call -> saveRecord(call, "person", "personalInfo") }
        routes["v2/record/person-info/detail"] = { call -> recordsOf(userOf(call))["person"] }
        routes["v2/record/employment"] = { call -> saveRecord(call, "employment", "employmentInfo") }
        routes["v2/record/employment/detail"] = { call -> recordsOf(userOf(call))["employment"] }
        routes["v2/record/bank-info"] = { call -> saveRecord(call, "bank", "bankCard") }
        routes["v2/record/bank-info/detail"] = { call -> recordsOf(userOf(call))["bank"] }
        routes["v2/bank/all"] = { data["banks"] }
        // The two emergency contacts: posted together, and each changed on its own with PUT.
        routes["v2/record/contract"] = { call ->
            val mobile = userOf(call)
            @Suppress("UNCHECKED_CAST")
            recordsOf(mobile)["contacts"] = call.items.map { (it as Map<String, Any?>).filterKeys { k -> k !in DEVICE_KEYS } + ("id" to recordIds.incrementAndGet()) }
            profiles.getOrPut(mobile) { mutableSetOf() }.add("contact")
            true
        }
        routes["PUT v2/record/contract"] = { call ->
            @Suppress("UNCHECKED_CAST")
            val contacts = recordsOf(userOf(call))["contacts"] as List<Map<String, Any?>>? ?: emptyList()
            val changed = call.body.filterKeys { it !in DEVICE_KEYS }
            recordsOf(userOf(call))["contacts"] = contacts.map { if (it["id"] == (changed["id"] as? Number)?.toLong()) it + changed else it }
            true
        }
        routes["v2/record/contract/detail"] = { call -> recordsOf(userOf(call))["contacts"] }
        // A photo: kept on disk; its path is handed back. Both KTP sides make the KTP step done.
        routes["v2/record/file"] = { call ->
            val mobile = userOf(call)
            val id = recordIds.incrementAndGet()
            val stored = File(uploads, "$id.jpg").apply { writeBytes(call.file ?: ByteArray(0)) }
            @Suppress("UNCHECKED_CAST")
            val files = (recordsOf(mobile)["files"] as MutableList<Map<String, Any?>>?) ?: mutableListOf<Map<String, Any?>>().also { recordsOf(mobile)["files"] = it }
            files.removeAll { it["fileType"] == call.string("fileType") }
            files.add(mapOf("id" to id, "path" to stored.absolutePath, "fileType" to call.string("fileType")))
            if (setOf("KTP_PHOTO", "KTP_PHOTO_2").all { type -> files.any { it["fileType"] == type } }) profiles.getOrPut(mobile) { mutableSetOf() }.add("ktpInfo")
            stored.absolutePath
        }
        routes["v2/record/file/detail"] = { call -> recordsOf(userOf(call))["files"] ?: emptyList<Any>() }

        // A loan application's steps: each save keeps the data for the loan and moves it on.
        routes["v2/loan-record/person-info"] = { call -> loanStep(call, "PERSONINFO") }
        routes["v2/loan-record/employment"] = { call -> loanStep(call, "EMPLOYMENT") }
        routes["v2/loan-record/bank-info"] = { call -> loanStep(call, "BANKCARD") }
        routes["v2/loan-record/contact"] = { call ->
            @Suppress("UNCHECKED_CAST")
            val first = call.items.firstOrNull() as Map<String, Any?>? ?: throw Rejection("NO_CONTACT", "No contacts")
            val loan = loan(userOf(call), (first["loanId"] as Number).toLong())
            loan["contacts"] = call.items
            doneSteps(loan).add("CONTACT")
            true
        }
        // A profile photo linked to the loan, or one taken for it.
        routes["v2/loan-record/use-customer-file"] = { call ->
            @Suppress("UNCHECKED_CAST")
            val files = recordsOf(userOf(call))["files"] as List<Map<String, Any?>>?
            loanPhoto(call, files?.firstOrNull { (it["id"] as Number).toLong() == call.number("imageId") }?.get("fileType") as String?)
        }
        routes["v2/loan-record/file"] = { call -> routes.getValue("v2/record/file")(call).also { loanPhoto(call, call.string("fileType")) } }
        // The face check's result: any non-empty liveness data passes.
        routes["v2/loan-record/yitu"] = { call ->
            if (call.string("delta").isEmpty()) throw Rejection("FACE_FAILED", "The face check did not pass")
            if (call.number("loanId") > 0) doneSteps(loan(userOf(call), call.number("loanId"))).add("VIVISECTION")
            true
        }
        routes["v2/bank/product-bank"] = { data["banks"] }
        routes["v2/customer/need-vivisection"] = { call -> userOf(call).let { true } }
        // Other products the user may apply to at once, and applying to the ones chosen.
        routes["v2/product/presentation"] = { call -> userOf(call).let { products.map { it + ("apiProduct" to (it["isBorrow"] == true)) } } }
        routes["v2/product/presentation/expand"] = routes.getValue("v2/product/presentation")
        routes["v2/loan/create-presentation"] = { call ->
            val mobile = userOf(call)
            @Suppress("UNCHECKED_CAST")
            (call.body["productIds"] as List<Number>).forEach { product -> newLoan(mobile, product.toLong(), LOAN_STEPS) }
            true
        }
        routes["v2/product/list"] = { call ->
            val page = call.number("page", 1).toInt()
            val limit = call.number("limit", 30).toInt()
            products.drop((page - 1) * limit).take(limit)
        }
        routes["v2/product/detail"] = { call -> listOf(product(call.number("productId"))) }
        // The user's unfinished application of the product goes on; a new loan only when there is none.
        routes["v2/loan/create"] = { call ->
            val mobile = userOf(call)
            val productId = (product(call.number("productId"))["id"] as Number).toLong()
            openLoan(mobile, productId)?.get("id") ?: newLoan(mobile, productId)
        }
        // The review screen is what the app shows for the agreement (PROTOCOL), and it makes no call for it:
        // once a loan was reported at PROTOCOL, the agreement counts as accepted and the loan goes under review.
        routes["v2/loan/detail"] = { call ->
            val loan = loan(userOf(call), call.number("loanId"))
            loanDetail(loan).also { if (it["status"] == "PROTOCOL") doneSteps(loan).add("PROTOCOL") }
        }
        routes["v2/loan/unfinished"] = { call -> openLoan(userOf(call), call.number("productId"))?.let { progress(it) } }
        routes["v2/loan/unfinished-order"] = routes.getValue("v2/loan/unfinished")
        // The user's loans, newest first; a status filter picks the list's tab.
        routes["v2/loan/list"] = { call ->
            val mobile = userOf(call)
            val wanted = LIST_FILTERS[call.string("status")]
            val page = call.number("page", 1).toInt()
            val limit = call.number("limit", 30).toInt()
            loans.values.filter { it["mobile"] == mobile }.sortedByDescending { it["id"] as Long }
                .map { loanDetail(it) }.filter { wanted == null || it["status"] in wanted }
                .drop((page - 1) * limit).take(limit)
        }
        routes["v2/loan/payment-link"] = { call ->
            val loan = loan(userOf(call), call.number("loanId"))
            "${settings.getProperty("base_url")}pay/${loan["id"]}"
        }
        // The lender's back office, which is not part of the app: decides on a loan under review.
        routes["backoffice/approve"] = { call -> decide(call.number("loanId"), "CURRENT", call.number("issuedDaysAgo", 0)) }
        routes["backoffice/reject"] = { call -> decide(call.number("loanId"), "REJECTED", 0) }
        listOf("v2/product/list", "v2/product/detail", "v2/loan/create", "v2/loan/detail").forEach { routes["$it/expand"] = routes.getValue(it) }
    }

    fun start(): ServerStandIn = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> answer(exchange) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** A multipart/form-data body: its text fields, and the part named "file". */
    private fun multipart(bytes: ByteArray, boundary: String, token: String?): Call {
        val text = String(bytes, Charsets.ISO_8859_1)
        val fields = mutableMapOf<String, Any?>()
        var file: ByteArray? = null
        text.split("--$boundary").forEach { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            if (name == "file") file = value.toByteArray(Charsets.ISO_8859_1) else fields[name] = value
        }
        return Call(fields, token, file = file)
    }

    /** The payment page of a loan; its pay link marks the loan paid off. */
    private fun payPage(exchange: HttpExchange, path: String) {
        val parts = path.split("/")
        val loan = loans[parts.getOrNull(1)?.toLongOrNull()]
        val html = when {
            loan == null -> "<html><body>No such loan</body></html>"
            parts.getOrNull(2) == "done" -> {
                loan["paidAt"] = System.currentTimeMillis()
                "<html><body>Paid. Thank you.</body></html>"
            }
            else -> "<html><body>Loan ${loan["id"]}: ${loanDetail(loan)["totalAmount"]} <a href=\"/$path/done\">Pay</a></body></html>"
        }
        val bytes = html.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=UTF-8")
        exchange.sendResponseHeaders(if (loan == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        if (path.startsWith("pay/")) return payPage(exchange, path)
        val (status, envelope) = try {
            val bytes = exchange.requestBody.readBytes()
            val token = exchange.requestHeaders.getFirst("token")
            val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            val call = if (type.startsWith("multipart/form-data")) multipart(bytes, type.substringAfter("boundary="), token) else {
                val text = bytes.toString(Charsets.UTF_8)
                @Suppress("UNCHECKED_CAST")
                when (val json = if (text.isBlank()) null else mapper.readValue(text, Any::class.java)) {
                    is Map<*, *> -> Call(json as Map<String, Any?>, token)
                    is List<*> -> Call(emptyMap(), token, json)
                    else -> Call(emptyMap(), token)
                }
            }
            val route = routes[if (exchange.requestMethod == "PUT") "PUT $path" else path] ?: routes[path]
                ?: throw Refusal(404, "NOT_FOUND", "No such call: $path")
            200 to envelope("OK", "", "200", route(call))
        } catch (e: Rejection) {
            200 to envelope(e.code, e.message.orEmpty(), "200", null)
        } catch (e: Refusal) {
            e.httpStatus to envelope(e.code, e.message.orEmpty(), e.httpStatus.toString(), null)
        }
        val bytes = encrypt(mapper.writeValueAsString(envelope)).toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: String, message: String, status: String, data: Any?) =
        mapOf("code" to code, "message" to message, "status" to status, "data" to data)

    fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return cipher.doFinal(plain.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    companion object {
        /** The profile steps, as the customer's flags name them. */
        val PROFILE_STEPS = listOf("personalInfo", "ktpInfo", "employmentInfo", "contact", "bankCard")

        /** A loan application's steps, in order. */
        val LOAN_STEPS = listOf("PERSONINFO", "EMPLOYMENT", "CONTACT", "BANKCARD", "TAKING_PICTURES", "VIVISECTION", "PROTOCOL")

        private const val DAY = 24L * 60 * 60 * 1000

        /** The device fields every call carries, left out of saved records. */
        private val DEVICE_KEYS = setOf("androidId", "packageName", "deviceUdid", "deviceInfo")

        /** The statuses each tab of the loan list shows. */
        private val LIST_FILTERS = mapOf(
            "NEED_REPAY" to setOf("CURRENT", "OVERDUE"), "PAID_OFF" to setOf("PAID_OFF", "ROLLVER"),
            "UN_FINISHED" to LOAN_STEPS.toSet()
        )

        private val AMOUNTS = setOf("amount", "period", "arrivalAmount", "totalFee", "totalAmount", "discounts", "interest", "unit")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = ServerStandIn(File(args.firstOrNull() ?: "src/main/assets/api.properties")).start()
            println("Server stand-in listening on 127.0.0.1:${server.port}")
        }
    }
}
