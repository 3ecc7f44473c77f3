/*
 * Checks the update check against a local HTTP server whose address is passed through the
 * itemrenamer.update.url property, then the delayed notice to operators who join. The check runs
 * asynchronously, so tests poll with await, and scheduled join notices need ticks passed with
 * "wait". The property is set before each server is built and restored afterwards. A last test
 * checks that bStats writes its own config.
 */
package es.milevio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.UpdateApi;

/**
 * The update check against the update API stand-in, the admin notice, and bStats.
 */
class UpdateAndMetricsTest {

    private static final String NOTICE = "There is a new version available.";

    @TempDir
    Path folder;
    private HttpServer api;
    /**
     * The value from the build is saved here so stopApi can put it back after each test.
     */
    private final String url = System.getProperty("itemrenamer.update.url");

    @AfterEach
    void stopApi() {
        System.setProperty("itemrenamer.update.url", url);
        if (api != null) {
            api.stop(0);
        }
    }

    private ServerHarness startAnswering(String version) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back into the URL.
        api = UpdateApi.start(0, version);
        System.setProperty("itemrenamer.update.url", "http://127.0.0.1:" + api.getAddress().getPort() + "/legacy/update.php?resource=");
        // The harness is built after the property is set, because enabling the plugin starts the
        // check.
        return new ServerHarness(folder, "1.20.4");
    }

    @Test
    void aNewVersionIsToldToAdminsOneHundredTicksAfterTheyJoin() throws Exception {
        ServerHarness h = startAnswering("99.0");
        // await polls for about ten seconds for the asynchronous result.
        assertTrue(h.await(NOTICE).contains("(New: §a99.0§e; Yours: §c" + h.plugin().getPlVersion()));
        String joined = h.run("join boss op", "join sam", "wait 99");
        assertFalse(joined.contains("[boss]"));
        // The notice comes exactly 100 ticks after joining: not at 99, only on the next tick, and
        // only to the operator.
        String later = h.run("wait 1");
        assertTrue(later.contains("[boss] §8[§bItemRenamerReloaded§8] §6" + NOTICE));
        assertFalse(later.contains("[sam]"));
    }

    @Test
    void theSameVersionIsReportedAsLatestAndNotToldOnJoin() throws Exception {
        // The API answers with the plugin's own version from plugin.yml.
        ServerHarness h = startAnswering(new PluginDescriptionFile(Main.class.getResourceAsStream("/plugin.yml")).getVersion());
        assertTrue(h.await("latest version").contains("You are using the §alatest version"));
        assertFalse(h.run("join boss op", "wait 100").contains(NOTICE));
    }

    @Test
    void aFailedCheckCountsAsUpToDate() throws Exception {
        // No API is started here; the test expects the check to fail with a warning, and no notice
        // then follows.
        ServerHarness h = new ServerHarness(folder, "1.20.4");
        assertTrue(h.await("Unable to check for updates").contains("[WARNING] [ItemRenamerReloaded] Unable to check for updates"));
        assertFalse(h.run("join boss op", "wait 100").contains(NOTICE));
    }

    @Test
    void metricsWriteTheBStatsConfig() throws Exception {
        ServerHarness h = new ServerHarness(folder, "1.20.4");
        File config = new File(h.pluginsFolder, "bStats/config.yml");
        // bStats writes plugins/bStats/config.yml with a serverUuid when the plugin is enabled.
        assertTrue(YamlConfiguration.loadConfiguration(config).isSet("serverUuid"));
        assertFalse(h.output().contains("[SEVERE]"));
    }
}
