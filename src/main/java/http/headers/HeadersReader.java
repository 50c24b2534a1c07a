/*
 * Reads HTTP header lines from a buffered source up to the blank line that ends the block, and
 * collects them into an OkHttp `Headers` object. Every line read through one instance draws on one
 * shared budget, starting at 262144, which each line's length reduces. Okio's strict line read
 * throws `EOFException` when no line end is found within the remaining budget.
 */
package http.headers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okio.BufferedSource;

import okhttp3.Headers;

public final class HeadersReader {
    public final BufferedSource source;
    /**
     * The budget belongs to the instance and is not reset between calls, so a second header block
     * continues from whatever is left.
     */
    public long headerLimit = 262144;

    public HeadersReader(BufferedSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder result = new Headers.Builder();
        while (true) {
            String line = readLine();
            // An empty line marks the end of the header block; it is consumed but not added.
            if (line.length() == 0) {
                return result.build();
            }
            // The lenient add takes the raw "name: value" line without the stricter validation
            // that OkHttp's regular add applies.
            result.addLenient$okhttp(line);
        }
    }

    public final String readLine() throws IOException {
        String line = source.readUtf8LineStrict(headerLimit);
        // Subtracting the line's length means a long first header leaves less room for the lines
        // after it.
        headerLimit -= line.length();
        return line;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
