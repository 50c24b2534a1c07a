package http.headers;

import ah.g_2;
import ah.l_2;

import lk.h_2;

import okhttp3.Headers;

public final class HeadersReader {
    public final h_2 source;
    public long headerLimit = 262144;

    public HeadersReader(h_2 source) {
        l_2.f(source, "source");
        this.source = source;
    }

    /**
     * Reads header lines until the first empty line, which ends the block; each nonempty line is
     * added leniently, without strict name validation.
     */
    public final Headers readHeaders() {
        Headers.Builder result = new Headers.Builder();
        while (true) {
            String line = readLine();
            if (line.length() == 0) {
                return result.build();
            }
            result.addLenient$okhttp(line);
        }
    }

    /**
     * Every line read is subtracted from headerLimit, so the 262144 budget covers the whole header
     * block, not each line.
     */
    public final String readLine() {
        String line = source.K0(headerLimit);
        headerLimit -= (long) line.length();
        return line;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
