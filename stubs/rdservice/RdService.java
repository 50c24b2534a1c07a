package rdservice;

import android.content.Intent;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for a fingerprint device's RD service app (a device, not rebuilt here). It builds the
 * answers the UIDAI RD service API gives for its one device: to the device-info request
 * (DEVICE_INFO and RD_SERVICE_INFO) and to a capture request (PID_DATA made from the PID_OPTIONS
 * it gets). The host hands these back to the activity that asked, as Android would.
 */
public class RdService {
    public static final String DEVICE_INFO_ACTION = "in.gov.uidai.rdservice.fp.INFO";
    public static final String CAPTURE_ACTION = "in.gov.uidai.rdservice.fp.CAPTURE";

    public final String dpId;
    public final String rdsId;
    public final String rdsVer;
    public final String mi;
    private final SecureRandom random = new SecureRandom();

    public RdService(String dpId, String rdsId, String rdsVer, String mi) {
        this.dpId = dpId;
        this.rdsId = rdsId;
        this.rdsVer = rdsVer;
        this.mi = mi;
    }

    /** The answer to the device-info request. */
    public Intent deviceInfo() {
        return new Intent()
                .putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"" + rdsId + "\">"
                        + "<Interface id=\"DEVICEINFO\" path=\"" + DEVICE_INFO_ACTION + "\"/>"
                        + "<Interface id=\"CAPTURE\" path=\"" + CAPTURE_ACTION + "\"/></RDService>")
                .putExtra("DEVICE_INFO", deviceInfoXml());
    }

    private String deviceInfoXml() {
        return "<DeviceInfo dpId=\"" + dpId + "\" rdsId=\"" + rdsId + "\" rdsVer=\"" + rdsVer + "\" mi=\"" + mi
                + "\" mc=\"" + base64(64) + "\" dc=\"" + java.util.UUID.nameUUIDFromBytes(mi.getBytes()) + "\"/>";
    }

    /** The answer to a capture request: PID data, or the error a device gives for bad options. */
    public Intent capture(String pidOptions) {
        Element opts;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(pidOptions.trim()))).getDocumentElement();
            opts = (Element) root.getElementsByTagName("Opts").item(0);
        } catch (Exception e) {
            opts = null;
        }
        if (opts == null || opts.getAttribute("fCount").isEmpty()) {
            return new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"100\" errInfo=\"Invalid PidOptions\" fCount=\"0\"/></PidData>");
        }
        String fType = opts.getAttribute("fType");
        // Skey, Hmac and Data are random bytes in this stub, whereas a real RD service returns an
        // encrypted session key, hash and PID block, so nothing here can be decrypted or checked.
        return new Intent().putExtra("PID_DATA", "<?xml version=\"1.0\"?><PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + opts.getAttribute("fCount") + "\" fType=\""
                + fType + "\" nmPoints=\"" + (30 + random.nextInt(20)) + "\" qScore=\"" + (60 + random.nextInt(40)) + "\"/>"
                + deviceInfoXml()
                + "<Skey ci=\"20291231\">" + base64(256) + "</Skey>"
                + "<Hmac>" + base64(32) + "</Hmac>"
                + "<Data type=\"" + ("P".equals(opts.getAttribute("format")) ? "P" : "X") + "\">" + base64(512) + "</Data>"
                + "</PidData>");
    }

    private String base64(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.getEncoder().encodeToString(data);
    }
}
