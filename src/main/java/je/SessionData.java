package je;

import java.util.List;

import bd.Notice;

/**
 * Static, so the notices last only for the process and are null before any sign-in.
 */
public class SessionData {
    /** The notices of the last sign-in. */
    public static List<Notice> notices;
}
