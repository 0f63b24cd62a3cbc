/*
 * Robolectric tests of GameResources against files under the external cache dir and a
 * MockWebServer: extracting the bundled pack, replacing it with a downloaded newer one, the
 * version and unzip rules, download checks and failures, and re-extraction when the stored
 * language differs. Packs are extracted into a folder named like the zip, such as game/v1.zip, and
 * downloads are saved under remote/game/ with the URL's file name.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.game.core.config.prefs.PrefsHelper;

import com.base.common.app.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameResourcesTest {
    /**
     * The rule starts the server before each test and shuts it down after.
     */
    @Rule
    public MockWebServer server = new MockWebServer();
    private File cache;

    @Before
    public void setUp() {
        AppContext.set(RuntimeEnvironment.getApplication());
        cache = AppContext.get().getExternalCacheDir();
    }

    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger with signum 1 reads the digest as positive, and %032x pads to 32 digits, so
        // leading zeros stay, the same form Md5Utils gives.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private String download(byte[] body, String md5) {
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        // blockingFirst waits for the download to finish, and String.valueOf turns its result into
        // "true" or "false".
        return String.valueOf(GameResources.downloadGame(server.url("/packs/v2.zip").toString(), md5, "game").blockingFirst());
    }

    @Test
    public void loadGamesExtractsBundledPack() {
        GameResources.loadGames().blockingSubscribe();

        // The bundled pack is v1, installed into a folder named like the zip.
        assertEquals(new File(cache, "game/v1.zip"), GameResources.getLocalVersionFile("game"));
        assertTrue(new File(cache, "game/v1.zip/index.html").isFile());
        assertNull(GameResources.getLocalVersionFile("game2"));
    }

    @Test
    public void downloadedNewerPackReplacesBundledOne() throws Exception {
        GameResources.loadGames().blockingSubscribe();
        // A cut zip fails to extract, and the half-filled folder must not pass as installed v2.
        File remote = new File(cache, "remote/game/v2.zip");
        remote.getParentFile().mkdirs();
        // Keeps only the first 42 bytes, so the archive ends before it is complete.
        Files.write(remote.toPath(), Arrays.copyOf(zip("index.html", "cut"), 42));
        GameResources.loadGames().blockingSubscribe();
        // A body whose md5 starts with a zero, which the comparison must keep.
        byte[] body;
        int i = 0;
        do {
            body = zip("index.html", "remote " + i++);
        } while (!md5(body).startsWith("0"));

        assertEquals("true", download(body, md5(body)));
        // The file takes its name from the URL's last segment and replaces the cut copy.
        assertTrue(new File(cache, "remote/game/v2.zip").isFile());
        GameResources.loadGames().blockingSubscribe();

        assertEquals(new File(cache, "game/v2.zip"), GameResources.getLocalVersionFile("game"));
        assertEquals("remote " + (i - 1), read(new File(cache, "game/v2.zip/index.html")));
        // Installing v2 deletes the older folder.
        assertFalse(new File(cache, "game/v1.zip").exists());
    }

    @Test
    public void rules() throws Exception {
        assertEquals(12, GameResources.parseVersion("v12.zip"));
        assertEquals(12, GameResources.parseVersion("v12"));
        // A dotted version isn't a whole number and counts as 0, like null.
        assertEquals(0, GameResources.parseVersion("v1.2.zip"));
        assertEquals(0, GameResources.parseVersion(null));
        // The result is the higher-numbered of the last two names if it is above the first, else
        // null. A null first counts as 0, and in the tie of v5 and v5.zip the third argument is
        // returned.
        assertNull(GameResources.chooseNewestVersion("v3", null, null));
        assertEquals("v5.zip", GameResources.chooseNewestVersion("v3", "v5", "v5.zip"));
        assertNull(GameResources.chooseNewestVersion("v5", "v5.zip", null));
        assertEquals("v6.zip", GameResources.chooseNewestVersion("v3", "v5.zip", "v6.zip"));
        assertEquals("v5.zip", GameResources.chooseNewestVersion(null, "v5.zip", "v4.zip"));

        File dir = new File(cache, "unzip");
        GameResources.unzip(new ByteArrayInputStream(zip("a.txt", "one")), dir.getPath(), false);
        // With overwrite false an existing file is left as it was.
        GameResources.unzip(new ByteArrayInputStream(zip("a.txt", "two")), dir.getPath(), false);
        assertEquals("one", read(new File(dir, "a.txt")));
        GameResources.unzip(new ByteArrayInputStream(zip("a.txt", "two")), dir.getPath(), true);
        assertEquals("two", read(new File(dir, "a.txt")));
        try {
            // An entry that climbs out of the target folder must fail the unzip with IOException
            // and write nothing outside it.
            GameResources.unzip(new ByteArrayInputStream(zip("../x", "out")), dir.getPath(), true);
            fail("an entry outside the folder was written");
        } catch (IOException expected) {
            assertFalse(new File(cache, "x").exists());
        }

        assertFalse(GameResources.deleteDirectory(new File(cache, "missing").getPath()));

        // A digest that doesn't match gives false and removes the game's download folder.
        assertEquals("false", download(zip("index.html", "bad"), "0123456789abcdef0123456789abcdef"));
        assertFalse(new File(cache, "remote/game").exists());
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip("index.html", "dropped")))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        // A connection cut mid-body errors with IOException and leaves no partial file.
        GameResources.downloadGame(server.url("/v3.zip").toString(), "", "game").test().assertError(IOException.class);
        assertFalse(new File(cache, "remote/game/v3.zip").exists());
        server.enqueue(new MockResponse().setResponseCode(404));
        // A 404 only has to end in some error.
        GameResources.downloadGame(server.url("/v3.zip").toString(), "", "game").test().assertError(Throwable.class);
    }

    @Test
    public void unlistedLanguageRestoresBaseFiles() throws Exception {
        GameResources.loadGames().blockingSubscribe();
        File index = new File(cache, "game/v1.zip/index.html");
        String bundled = read(index);
        Files.write(index.toPath(), "changed".getBytes(StandardCharsets.UTF_8));

        // The stored language is the zip's name after an extraction, so the next run re-extracts it.
        GameResources.loadGames().blockingSubscribe();
        assertEquals(bundled, read(index));
        assertEquals("en", PrefsHelper.getString("cur_language", null));

        Files.write(index.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        // Now the stored language matches, so no extraction happens and the edit stays.
        GameResources.loadGames().blockingSubscribe();
        assertEquals("changed", read(index));
    }
}
