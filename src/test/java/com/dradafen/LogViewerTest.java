/*
 * Tests MainActivity's log view under Robolectric, feeding it logcat-format lines through the file
 * named by the LOGCAT_FILE environment variable. ShadowProcess.setPid makes 7171 this process's
 * pid, so lines from other pids must be left out. The first test checks that each kept line gets
 * one ForegroundColorSpan in its level's colour. The second swaps the file for a named pipe to
 * check that the screen finishes setup before any log text arrives.
 */
package com.dradafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class LogViewerTest {
    @Test
    public void showsThisProcessLinesInTheirLevelColours() throws Exception {
        String[] lines = {
            "12-13 09:14:02.118  7171  7171 I Viewer: info line",
            "12-13 09:14:02.305  1310  1377 I Other: another process",
            "12-13 09:14:02.410  7171  7171 E Viewer: error <tag> & more",
            "12-13 09:14:02.612  7171  7180 D Viewer: debug line",
            "12-13 09:14:03.001  7171  7180 W Viewer: warning line",
            "12-13 09:14:03.540  7171  7171 V Viewer: verbose line",
        };
        // Lines are joined with newlines; all but the second carry pid 7171 in the third column.
        Files.write(Paths.get(System.getenv("LOGCAT_FILE")), String.join("\n", lines).getBytes("UTF-8"));
        ShadowProcess.setPid(7171);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> activity.logView.getText().length() > 0);

        Spanned shown = (Spanned) activity.logView.getText();
        String text = shown.toString();
        assertFalse(text.contains("another process"));
        // Index 1 is the other process's line and is skipped, so its 0 is never compared.
        int[] expected = {activity.infoColor, 0, activity.errorColor, activity.debugColor,
            activity.warningColor, activity.verboseColor};
        for (int i = 0; i < lines.length; i++) {
            if (i == 1) continue;
            // HTML folds the runs of spaces
            int start = text.indexOf(lines[i].replaceAll(" +", " "));
            ForegroundColorSpan[] spans = shown.getSpans(start, start + 1, ForegroundColorSpan.class);
            // When the line is missing, start is negative and this reports 0 spans, so the
            // assertion fails with the line as its message.
            assertEquals(lines[i], 1, start < 0 ? 0 : spans.length);
            // Masking with 0xFFFFFF compares only the red, green and blue parts and ignores alpha.
            assertEquals(lines[i], expected[i] & 0xFFFFFF, spans[0].getForegroundColor() & 0xFFFFFF);
        }
        // The error colour comes from the defaultErrorColor resource.
        assertEquals(activity.getColor(R.color.defaultErrorColor), activity.errorColor);
    }

    @Test
    public void theScreenDoesNotWaitForTheLog() throws Exception {
        // a log that logcat is still printing: its lines come once the screen is up
        Path log = Paths.get(System.getenv("LOGCAT_FILE"));
        // Any old file is removed first, since mkfifo fails if the path already exists.
        Files.deleteIfExists(log);
        // Opening a named pipe for reading blocks until a writer opens it. If the screen read the
        // log during setup, setup would stall until the device thread wrote.
        new ProcessBuilder("mkfifo", log.toString()).start().waitFor();
        CountDownLatch screenUp = new CountDownLatch(1);
        AtomicBoolean screenWaited = new AtomicBoolean();
        Thread device = new Thread(() -> {
            try {
                // The await returns false on timeout, so screenWaited becomes true only if setup
                // held the screen past ten seconds before countDown.
                screenWaited.set(!screenUp.await(10, TimeUnit.SECONDS));
                Files.write(log, "12-13 09:14:02.118  7171  7171 I Viewer: info line".getBytes("UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        device.start();
        ShadowProcess.setPid(7171);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            screenUp.countDown();
            Await.until(() -> activity.logView.getText().toString().contains("info line"));
            assertFalse("the screen waited for logcat", screenWaited.get());
        } finally {
            // Waits up to twenty seconds for the writer, then deletes the pipe so the next test
            // can write a plain file at that path.
            device.join(20000);
            Files.delete(log);
        }
    }
}
