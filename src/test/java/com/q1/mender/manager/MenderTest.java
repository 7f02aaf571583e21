/*
 * Robolectric tests for the patch side. They cover PatchManager saving and removing patch info,
 * PatchFileParserImpl reading a patch's package_info, SoParser unpacking native-library entries,
 * and PatchManipulateImp copying, listing and signature-checking a patch jar. Patches are small
 * zips written to the app cache. Each test starts with PatchManager's singleton cleared, so
 * getInstance must rebuild it from whatever was saved on disk.
 */
package com.q1.mender.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.parser.impl.PatchFileParserImpl;
import com.q1.mender.parser.impl.SoParser;
import com.q1.mender.util.MenderFileUtils;
import com.q1.meituan.robust.Patch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MenderTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resetManager();
    }

    /**
     * Clears PatchManager's private static sInstance by reflection so the next getInstance builds
     * a new manager. The tests use this to show that saved state comes back from disk rather than
     * from memory.
     */
    private static void resetManager() throws Exception {
        Field field = PatchManager.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Arguments alternate entry name and text content, so an odd count throws
     * ArrayIndexOutOfBoundsException. Each call makes a new, uniquely named file in the cache dir.
     */
    private File zip(String... nameAndContent) throws Exception {
        File file = File.createTempFile("patch", ".zip", context.getCacheDir());
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < nameAndContent.length; i += 2) {
                zos.putNextEntry(new ZipEntry(nameAndContent[i]));
                zos.write(nameAndContent[i + 1].getBytes());
                zos.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void managerKeepsPersistsAndUninstallsPatches() throws Exception {
        // The jni subfolder makes baseDir non-empty, so the later exists check shows that
        // uninstall removes a whole tree.
        File baseDir = new File(context.getFilesDir(), "p1");
        new File(baseDir, "jni").mkdirs();
        // The parser reads menderId and basePatchDir from the assets/package_info JSON inside the
        // zip.
        PatchInfo info = new PatchFileParserImpl().parse(
                zip("assets/package_info", "{\"menderId\":\"p1\",\"basePatchDir\":\"" + baseDir.getPath() + "\"}"));
        PatchManager manager = PatchManager.getInstance(context);
        manager.saveParsedPatchInfo(info);
        PatchResult result = new PatchResult();
        result.setMenderId("p1");
        manager.saveLoadedPatchResult(result);
        // The same instances come back, so the manager keeps the objects it is given rather than
        // copies; currentPatchInfo is keyed by menderId.
        assertSame(result, manager.getLoadedPatchResult("p1"));
        assertSame(info, manager.currentPatchInfo().get("p1"));
        // Saving writes .menderInfo in the mender cache dir; a non-empty size is the only check
        // made on its contents.
        assertTrue(new File(MenderFileUtils.getMenderCacheDir(context), ".menderInfo").length() > 0);

        // After the reset only the file can supply p1, so a matching basePatchDir shows the info
        // was saved and read back.
        resetManager();
        manager = PatchManager.getInstance(context);
        assertEquals(baseDir.getPath(), manager.getPatchInfo("p1").getBasePatchDir());
        // Uninstalling an unknown id throws nothing and leaves p1 in place.
        manager.uninstall("unknown");
        assertNotNull(manager.getPatchInfo("p1"));
        // One call removes p1's info, its loaded result and its base directory.
        manager.uninstall("p1");
        assertNull(manager.getPatchInfo("p1"));
        assertNull(manager.getLoadedPatchResult("p1"));
        assertFalse(baseDir.exists());
        // A third new manager finds nothing, so uninstall also rewrote the saved file.
        resetManager();
        assertTrue(PatchManager.getInstance(context).currentPatchInfo().isEmpty());
    }

    @Test
    public void patchFileWithoutOrWithBrokenInfoGivesNull() throws Exception {
        // Both a missing package_info and malformed JSON give null, and neither case throws.
        assertNull(new PatchFileParserImpl().parse(zip("assets/other", "{}")));
        assertNull(new PatchFileParserImpl().parse(zip("assets/package_info", "{bad")));
    }

    @Test
    public void soParserUnpacksJniEntriesInsideItsFolder() throws Exception {
        // The entries are a bare directory, one native file under lib/jni, an asset outside jni,
        // and a name that climbs out with ../; only the native file is expected on disk.
        File patch = zip("lib/jni/", "", "lib/jni/arm64/a.so", "so-bytes", "assets/x.txt", "no", "../../jni/evil.so", "bad");
        String path = new SoParser().parse(context, patch, "ch1", "1.0");
        File dir = MenderFileUtils.getSoPatchDirectory(context, "ch1", "1.0");
        // The returned path is dir/jni, while the file itself lands at dir/lib/jni/arm64/a.so with
        // its full entry path kept.
        assertEquals(new File(dir, "jni").getAbsolutePath(), path);
        assertEquals("so-bytes", new String(Files.readAllBytes(new File(dir, "lib/jni/arm64/a.so").toPath())));
        assertFalse(new File(dir, "assets/x.txt").exists());
        // The ../ entry is not written outside the target folder.
        assertFalse(new File(dir, "../../jni/evil.so").exists());
        // A zip that doesn't exist gives null rather than an exception.
        assertNull(new SoParser().parse(context, new File(dir, "missing.zip"), "ch1", "1.0"));
    }

    @Test
    public void manipulateFetchesPatchAndCopies() throws Exception {
        File source = zip("a", "patch-bytes");
        File jar = new File(context.getFilesDir(), "dir/patch.jar");
        PatchManipulateImp manipulate = new PatchManipulateImp(jar.getPath());
        // Before the copy there is no file at the jar path, so no patch list is built.
        assertNull(manipulate.fetchPatchList(context));
        manipulate.copy(source.getPath(), jar.getPath());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(jar.toPath()));
        // With the file present exactly one patch is listed: a fixed name, a local path equal to
        // the jar path minus .jar, and a fixed patches-info class name.
        List<Patch> patches = manipulate.fetchPatchList(context);
        assertEquals(1, patches.size());
        assertEquals("q1sdk_patch", patches.get(0).getName());
        assertEquals(new File(context.getFilesDir(), "dir/patch").getPath(), patches.get(0).getLocalPath());
        assertEquals("com.q1.sdk.patch.PatchesInfoImpl", patches.get(0).getPatchesInfoImplClassFullName());
        // A missing source file comes out of copy as a RuntimeException.
        assertThrows(RuntimeException.class, () -> manipulate.copy(source.getPath() + ".missing", jar.getPath()));
    }

    @Test
    public void manipulateLoadsOnlyPatchesSignedWithTheAppKey() throws Exception {
        // The patch jar holds a single classes.dex entry; keys.p12 is where keytool writes the key
        // pair.
        File jar = zip("classes.dex", "dex"), keys = new File(context.getCacheDir(), "keys.p12");
        // Uses the keytool and jarsigner of the JDK running the tests, found under java.home/bin.
        String bin = System.getProperty("java.home") + "/bin/", pass = "secret";
        // Generates an RSA key pair under alias app. Exit code 0 is required, so a tool failure
        // fails the test here instead of later.
        assertEquals(0, new ProcessBuilder(bin + "keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=app",
                "-alias", "app", "-keystore", keys.getPath(), "-storepass", pass).start().waitFor());
        // Sets the app's package signature, as Robolectric reports it, to the encoded certificate
        // of that key, so the app and the jar signed below share one key.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{
                new Signature(KeyStore.getInstance(keys, pass.toCharArray()).getCertificate("app").getEncoded())};
        PatchManipulateImp manipulate = new PatchManipulateImp(jar.getPath());
        // The jar is still unsigned here, so verification fails; both checks pass null as the
        // second argument.
        assertFalse(manipulate.verifyPatch(context, null));
        // jarsigner signs the jar file in place with the same key.
        assertEquals(0, new ProcessBuilder(bin + "jarsigner", "-keystore", keys.getPath(), "-storepass", pass,
                jar.getPath(), "app").start().waitFor());
        // The same jar now passes, showing that verifyPatch accepts a jar signed with the app's
        // own key.
        assertTrue(manipulate.verifyPatch(context, null));
    }
}
