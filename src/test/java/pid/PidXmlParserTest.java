/*
 * Uses RdService to produce the intents an RD app returns and runs their XML extras through
 * PidXmlParser. The first test reads readiness and device fields from the device-info intent, then
 * sends a capture request built by CaptureForm and checks the parsed PID block. The second shows
 * how failures come back: an error code inside a well-formed response is parsed along with its
 * message, while truncated, empty, wrong-root or null input gives null.
 */
package pid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordafen.aepssdk.data.CaptureResponse;
import com.lordafen.aepssdk.data.DeviceInfo;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rdservice.RdService;

@RunWith(RobolectricTestRunner.class)
public class PidXmlParserTest {
    private final RdService rd = new RdService("MANTRA.MSIPL", "MANTRA.WIN.001", "1.0.8", "MFS100");
    private final PidXmlParser parser = new PidXmlParser();

    @Test
    public void readsDeviceInfoAndCapture() {
        Intent info = rd.deviceInfo();
        assertEquals("READY", parser.parseRdServiceInfo(info.getStringExtra("RD_SERVICE_INFO")));
        DeviceInfo device = parser.parseDeviceInfo(info.getStringExtra("DEVICE_INFO"));
        assertEquals("MANTRA.MSIPL", device.getDpId());
        assertEquals("MFS100", device.getMi());

        // The form's timeout attribute is empty and is filled with 15000 before the request goes
        // to capture.
        String pidData = rd.capture(new CaptureForm().formCaptureRequestXML().replace("timeout=\"\"", "timeout=\"15000\""))
                .getStringExtra("PID_DATA");
        CaptureResponse capture = parser.parseCaptureResponse(pidData);
        assertEquals("0", capture.getErrCode());
        // Only lower bounds on length are checked for the session key, HMAC and data, not their
        // content.
        assertTrue(capture.getSessionKey().length() > 300);
        assertTrue(capture.getHmac().length() > 40);
        assertTrue(capture.getPiddata().length() > 600);
        assertEquals("MANTRA.WIN.001", capture.getRdsID());
        assertEquals("X", capture.getPidDatatype());
        // rawPidData returns the PidData element itself, start and end tags included.
        String raw = PidXmlParser.Companion.rawPidData(pidData);
        assertTrue(raw.startsWith("<PidData>") && raw.endsWith("</PidData>"));
    }

    @Test
    public void failedCaptureAndUnreadableInput() {
        // A bare PidOptions makes capture fail with code 100, and the parsed response then carries
        // the error text but no session key.
        CaptureResponse failed = parser.parseCaptureResponse(rd.capture("<PidOptions/>").getStringExtra("PID_DATA"));
        assertEquals("100", failed.getErrCode());
        assertEquals("Invalid PidOptions", failed.getErrInfo());
        assertNull(failed.getSessionKey());

        assertNull(parser.parseCaptureResponse("<PidData><Resp"));
        assertNull(parser.parseCaptureResponse(""));
        assertNull(parser.parseCaptureResponse("<DeviceInfo dpId=\"x\"/>"));
        assertNull(parser.parseRdServiceInfo("<DeviceInfo dpId=\"x\"/>"));
        assertNull(parser.parseDeviceInfo(null));
    }
}
