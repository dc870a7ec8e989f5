/*
 * Installs the effects bundled in the app's assets, then checks what the effect database returns
 * for the filter, frame and lighting tools, down to single parameters and texture files. A second
 * test checks that unzipping makes the folders that a zip names only in its file paths. Init runs
 * before the install, and the refused licence check does not stop it.
 */
package us.renbenix.edit.sdk.core.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.template.DisplayInfo;
import us.renbenix.edit.sdk.core.template.EffectItem;
import us.renbenix.edit.sdk.core.template.FallbackDisplayInfo;
import us.renbenix.edit.sdk.core.utils.ZipExtractor;

/**
 * The bundled effects install from assets into the effect database: each tool lists its package
 * (with its name and icon), the package its effects, and an effect its parameters and texture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectInstallTest {

    @Test
    public void bundledPackagesInstallWithTheirEffects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PGEditCoreAPI.init(app);
        // The manifest holds no licence key, so the check refuses.
        assertNull(PGEditCoreAPI.getFunctionList(app));

        // The install reports success even though the licence check refused.
        assertTrue(EffectManager.getInstance().installBuiltinEffects());

        List filters = PGEditCoreAPI.loadFilterPkgs();
        assertEquals(1, filters.size());
        DisplayInfo filter = (DisplayInfo) filters.get(0);
        assertEquals("Basic", filter.getName("en_US"));
        // The icon comes as a URI, and making a File from it works only for a file: URI, so this
        // also checks its scheme.
        assertTrue(new File(new URI(filter.getIconUri(app))).exists());
        EffectItem mono = effectOf(filter);
        // Parameter values are held as strings.
        assertEquals("100", mono.params.get("EffectOpacity").value);
        assertEquals(1, PGEditCoreAPI.loadFramePkgs().size());

        EffectItem leak = effectOf((DisplayInfo) PGEditCoreAPI.loadLightingPkgs().get(0));
        assertEquals("360", leak.params.get("textureAngle").max);
        // The lighting effect's first texture file has index 1.
        assertEquals(1, leak.texture.files.get(0).index);
        assertTrue(new File(leak.texture.getFilePath()).exists());
        // Installing also puts the nose texture in the face folder.
        assertTrue(new File(EffectDatabaseWriter.getFaceDirectory(app), "nose_texture.jpg").exists());
    }

    @Test
    public void zipWithoutFolderEntriesUnzipsIntoItsFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As Java's own ZipOutputStream writes it: a file in a folder, with no entry for the folder.
        File zip = new File(app.getCacheDir(), "pkg.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("pkg/icon.png"));
        out.write(new byte[] {1, 2, 3});
        out.closeEntry();
        out.close();
        File target = new File(app.getFilesDir(), "unzipped");
        target.mkdirs();

        // The target is passed ending in a separator.
        ZipExtractor.unzip(zip.getPath(), target.getPath() + File.separator);

        assertEquals(3, new File(target, "pkg/icon.png").length());
        // Only the pkg folder sits at the top, made by the unzip even though the zip holds no
        // entry for it.
        assertEquals(1, target.list().length);
    }

    /**
     * Fails unless the package lists exactly one effect, then looks up that effect's full item by
     * its key.
     */
    private static EffectItem effectOf(DisplayInfo pkg) {
        List effects = PGEditCoreAPI.loadEffects(pkg.key);
        assertEquals(1, effects.size());
        return EffectManager.getInstance().getEffect(((FallbackDisplayInfo) effects.get(0)).key);
    }
}
