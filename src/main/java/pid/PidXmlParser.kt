/*
 * Parses the RD service's XML replies into an RDService status string, a DeviceInfo, or a
 * CaptureResponse built from a PidData document. Each parser goes through parse, which turns null,
 * blank or malformed text into null. Each also uses child, which takes the first matching element
 * at any depth below the parent. rawPidData works on the raw text instead and cuts out the PidData
 * block for sending.
 */
package pid

import com.lordafen.aepssdk.data.CaptureResponse
import com.lordafen.aepssdk.data.DeviceInfo
import org.w3c.dom.Element
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/** Reads the RD service's XML answers. */
class PidXmlParser {
    /** The RD service's status, or null unless the XML is an RDService element. */
    fun parseRdServiceInfo(xml: String?): String? {
        val root = parse(xml) ?: return null
        return if (root.tagName == "RDService") root.getAttribute("status") else null
    }

    fun parseDeviceInfo(xml: String?): DeviceInfo? {
        val root = parse(xml) ?: return null
        // Accepts DeviceInfo either as the root or nested anywhere under it; anything else gives
        // null.
        val device = if (root.tagName == "DeviceInfo") root else child(root, "DeviceInfo") ?: return null
        return deviceInfo(device)
    }

    /** The PidData of a capture, or null when it can't be read. */
    fun parseCaptureResponse(xml: String?): CaptureResponse? {
        val root = parse(xml) ?: return null
        if (root.tagName != "PidData") return null
        val resp = child(root, "Resp")
        // A missing Resp, DeviceInfo or Data element leaves its fields null rather than failing
        // the whole parse.
        val device = child(root, "DeviceInfo")?.let { deviceInfo(it) }
        val data = child(root, "Data")
        return CaptureResponse(
            errCode = resp?.getAttribute("errCode"),
            errInfo = resp?.getAttribute("errInfo"),
            sessionKey = child(root, "Skey")?.textContent,
            hmac = child(root, "Hmac")?.textContent,
            piddata = data?.textContent,
            dpID = device?.dpId,
            rdsID = device?.rdsId,
            rdsVer = device?.rdsVer,
            dc = device?.dc,
            mi = device?.mi,
            mc = device?.mc,
            pidDatatype = data?.getAttribute("type")
        )
    }

    /**
     * DOM's getAttribute returns an empty string for a missing attribute, so these fields are
     * empty rather than null.
     */
    private fun deviceInfo(element: Element) = DeviceInfo(
        dpId = element.getAttribute("dpId"),
        rdsId = element.getAttribute("rdsId"),
        rdsVer = element.getAttribute("rdsVer"),
        dc = element.getAttribute("dc"),
        mi = element.getAttribute("mi"),
        mc = element.getAttribute("mc"),
        pidDatatype = element.getAttribute("pidDatatype")
    )

    private fun child(parent: Element, name: String): Element? =
        parent.getElementsByTagName(name).item(0) as Element?

    private fun parse(xml: String?): Element? {
        if (xml.isNullOrBlank()) return null
        return try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(InputSource(StringReader(xml.trim()))).documentElement
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /** The PidData block to send on, from its opening to its closing tag. */
        fun rawPidData(xml: String?): String {
            val text = xml ?: return ""
            val start = text.indexOf("<PidData")
            val end = text.lastIndexOf("</PidData>")
            // E.g. "x<PidData>..</PidData>y" keeps "<PidData>..</PidData>". If either tag is
            // missing or the closing tag comes before the opening one, the whole text is returned
            // unchanged.
            return if (start < 0 || end < start) text else text.substring(start, end + "</PidData>".length)
        }
    }
}
