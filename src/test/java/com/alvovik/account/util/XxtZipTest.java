/*
 * Exercises XxtZip.unZip2 on archives built on the fly in a temporary folder. A nested entry is
 * unzipped into an out folder and read back. An entry whose name starts with a parent step must
 * make the call return false, and no file may appear beside out.
 */
package com.alvovik.account.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The weex bundle unzip: entries land under the output folder, and an entry that climbs out is refused. */
public class XxtZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a new zip with one entry per name, and each entry holds its own name as UTF-8 bytes.
     * Reading a file back after unzipping therefore also shows which entry landed at that path.
     */
    private File zip(String... names) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipsNestedEntriesAndRefusesOnesOutsideTheFolder() throws Exception {
        File out = tmp.newFolder("out");
        // The output path is passed with a trailing separator, so entry names are appended
        // directly to it.
        String path = out.getPath() + File.separator;
        assertTrue(new XxtZip(3).unZip2(zip("a/b/page.js").getPath(), path));
        assertEquals("a/b/page.js", new String(Files.readAllBytes(new File(out, "a/b/page.js").toPath()), StandardCharsets.UTF_8));

        assertFalse(new XxtZip().unZip2(zip("../evil.js").getPath(), path));
        // "../evil.js" taken relative to out would be the temp root's evil.js, so its absence
        // shows the refused entry wrote nothing there.
        assertFalse(new File(tmp.getRoot(), "evil.js").exists());
    }
}
