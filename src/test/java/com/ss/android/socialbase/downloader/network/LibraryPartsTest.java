/*
 * Checks two parts under Robolectric: ClientConfig reading typed values from a settings file in
 * external storage, and NetworkSpeedMonitor's rule for when it tells listeners of a new level.
 */
package com.ss.android.socialbase.downloader.network;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.brilavan.core.kinetic.config.ClientConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void clientConfigKeepsEachValueType() throws Exception {
        // Clearing the static instance makes getInstance read the settings again; with no file
        // yet, every key is null.
        ClientConfig.instance = null;
        assertNull(ClientConfig.getInstance().getData("isAutomatedTest"));

        File file = new File(Environment.getExternalStorageDirectory(), "clientupdate_server.cfg");
        // The external storage directory may not exist in Robolectric, so it is created before
        // writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "isAutomatedTest=true\nserver=http://update.example/\nretry=3\n"
                .getBytes(StandardCharsets.UTF_8));
        ClientConfig.instance = null;
        ClientConfig config = ClientConfig.getInstance();
        assertTrue(config.isAutomatedTest());
        assertEquals("http://update.example/", config.getData("server"));
        // retry=3 comes back as the Integer 3, not the text, and server stays a String.
        assertEquals(3, config.getData("retry"));
        assertNull(config.getData("nosuch"));
    }

    @Test
    public void speedMonitorSwitchesOnlyOnAStableLevelOutsideTheMargin() {
        NetworkSpeedMonitor monitor = NetworkSpeedMonitor.getInstance();
        List<NetworkLevel> told = new ArrayList<>();
        // told records each level the monitor tells its listeners, in order.
        monitor.listeners.add(told::add);
        monitor.recordTransfer(10, 1000);
        monitor.recordTransfer(1000, 0);
        // A small sample and a sample with zero time leave the level UNKNOWN.
        assertEquals(NetworkLevel.UNKNOWN, monitor.getNetworkLevel());

        // Five samples of 10000 over 100 (800 Kbps, by the reckoning the later comment uses for
        // 10000 over 160) tell the listeners nothing; the sixth tells them GOOD.
        for (int i = 0; i < 5; i++) {
            monitor.recordTransfer(10000, 100);
        }
        assertEquals(emptyList(), told);
        monitor.recordTransfer(10000, 100);
        assertEquals(asList(NetworkLevel.GOOD), told);

        // 500 Kbps is MODERATE, but above GOOD's lower margin (440): no switch however long it holds.
        for (int i = 0; i < 100; i++) {
            monitor.recordTransfer(10000, 160);
        }
        // getNetworkLevel follows the current band while listeners keep hearing only GOOD.
        assertEquals(NetworkLevel.MODERATE, monitor.getNetworkLevel());
        assertEquals(asList(NetworkLevel.GOOD), told);
    }
}
