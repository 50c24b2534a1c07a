package com.lordafen.aepssdk.data

// The SDK's data: what the AEPS API answers and is sent, and what the screens pass on.
// No top-level functions here: BankKt.java holds the bank list's.

data class Bank(val bank_name: String, val bank_iin: String, val ftype: String?)

/**
 * The API calls the IIN field iin, and toBank maps it to Bank's bank_iin.
 */
data class BankAeps(val bank_name: String, val iin: String, val ftype: String?) {
    fun toBank(): Bank = Bank(bank_name, iin, ftype)
}

/**
 * Property names match the API's JSON keys, because Gson maps by field name. Renaming one stops
 * that key from parsing.
 */
data class BankAepsResponse(val statuscode: String, val data: List<BankAeps>)

data class Device(val device_name: String)

data class MainMenu(val title: String, val key: String)

data class DirectLaunch(val isDirectLaunch: Boolean, val action: MenuAction)

data class AgentId(val agent_id: String)

data class InitiateAepsResponse(val statuscode: String, val status: String, val transactions: List<AgentId>)

/**
 * agent_id is a var that defaults to null, so it can be filled in after construction.
 */
data class InRequest(
    val amount: String,
    val adhaar_no: String,
    val adhaar_iin: String,
    val latitude: String,
    val longitude: String,
    val ref_no: String,
    val hash: String,
    val bank_title: String,
    val aeps_resp: String,
    var agent_id: String? = null
)

/**
 * api_token and request may be null, and Gson by default leaves null fields out of the JSON body.
 */
data class ProcessAepsRequest(val api_token: String?, val request: InRequest?, val clientId: String)

/**
 * Dates and amounts stay the strings the API sends.
 */
data class MiniStatement(val date: String, val txnType: String, val amount: String, val narration: String)

data class ResponseData(
    val transactionValue: String?,
    val bankAccountBalance: String?,
    val walletIpayId: String?,
    val miniStatement: List<MiniStatement>?
)

/**
 * Gson fills fields without Kotlin's null checks, so data can still be null when the answer lacks
 * it.
 */
data class ProcessAepsResponse(
    val statuscode: String,
    val status: String,
    val data: ResponseData,
    val printurl: String?,
    val pdfurl: String?
)

/** A fingerprint device as the RD service describes it. */
data class DeviceInfo(
    val dpId: String?,
    val rdsId: String?,
    val rdsVer: String?,
    val dc: String?,
    val mi: String?,
    val mc: String?,
    val pidDatatype: String?
)

/** A capture's PID data; the device fields may be replaced by the device info's. */
class CaptureResponse(
    val errCode: String?,
    val errInfo: String?,
    val sessionKey: String?,
    val hmac: String?,
    val piddata: String?,
    var dpID: String?,
    var rdsID: String?,
    var rdsVer: String?,
    var dc: String?,
    var mi: String?,
    var mc: String?,
    var pidDatatype: String?,
    var raw: String = ""
)
