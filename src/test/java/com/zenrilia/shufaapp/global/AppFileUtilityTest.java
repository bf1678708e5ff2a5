/*
 * Builds a password-protected zip with zip4j, places it where downloaded single-character zips go,
 * and checks that AppFileUtility.unzip extracts it with the right password. With the wrong
 * password it must throw ZipException, and the test fails if it returns normally.
 */
package com.zenrilia.shufaapp.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenrilia.shufaapp.support.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The offline single-character copybook arrives as a password zip that unzip opens. */
@RunWith(AppTestRunner.class)
public class AppFileUtilityTest {

    /**
     * Writes a small text file standing in for an image and adds it to "7.zip" with zip4j's
     * standard zip encryption under the given password.
     */
    private File passwordZip(Context context, String password) throws Exception {
        File image = new File(context.getCacheDir(), "1.png");
        Files.write(image.toPath(), "image".getBytes(StandardCharsets.UTF_8));
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(password);
        File zip = new File(AppFileUtility.singleCopybookZipSaveDir(context), "7.zip");
        new ZipFile(zip).addFile(image, parameters);
        return zip;
    }

    @Test
    public void unzipOpensThePasswordZipAndRefusesAWrongPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = passwordZip(context, "secret");
        // Extracts into a folder named after the copybook id inside the single-character save
        // directory, then reads the entry back.
        File dest = new File(AppFileUtility.singleCopybookSaveDir(context), "7");

        AppFileUtility.unzip(zip, dest, "secret");
        assertEquals("image", new String(Files.readAllBytes(new File(dest, "1.png").toPath()), StandardCharsets.UTF_8));

        // A separate target folder, so any extraction under the wrong password could not be
        // confused with the first one.
        File other = new File(AppFileUtility.singleCopybookSaveDir(context), "8");
        try {
            AppFileUtility.unzip(zip, other, "wrong");
            fail("a wrong password must not extract");
        } catch (ZipException expected) {
        }
    }
}
