/*
 * Feeds raw header text through an okio Buffer into HeadersReader and checks what it returns and
 * what it leaves unread. The block ends at the first empty line, and the size limit applies to the
 * whole block rather than to each line.
 */
package http.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;

import okhttp3.Headers;
import okio.Buffer;
import org.junit.Test;

public class HeadersReaderTest {
    @Test
    public void readsTheBlockUpToTheEmptyLine() throws Exception {
        Buffer source = new Buffer().writeUtf8("Host: localhost\r\nX-Odd name: kept\r\n\r\nbody");
        Headers headers = new HeadersReader(source).readHeaders();
        assertEquals("localhost", headers.get("Host"));
        assertEquals("kept", headers.get("X-Odd name"));
        assertEquals(2, headers.size());
        // The reader consumes the empty line that ends the block, but not the body after it.
        assertEquals("body", source.readUtf8());
    }

    @Test
    public void theBudgetCoversTheWholeBlock() {
        // each line fits in 262144 bytes, the three together don't
        String line = "X-Big: " + "a".repeat(100000) + "\r\n";
        // Each line is 7 + 100000 + 2 = 100009 bytes, so two come to 200018, which is under
        // 262144, while three plus the final CRLF come to 300029.
        Buffer source = new Buffer().writeUtf8(line + line + line + "\r\n");
        assertThrows(EOFException.class, () -> new HeadersReader(source).readHeaders());
    }
}
