package com.welnoria.app.main;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.welnoria.app.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import com.welnoria.app.start.StartProgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The process start: Android creates MApplication, whose onCreate runs every init step. */
@RunWith(AppTestRunner.class)
public class MApplicationTest {

    @Test
    public void onCreateOpensTheDatabaseAndStoresTheUploadToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MApplication);
        StartProgram.settle();
        assertEquals(app, MApplication.context);
        assertNotNull(MApplication.getDaoSession());
        assertNotNull(Constant.qiniuToken);
        assertNotNull(Constant.qiniuDomain);
        assertTrue(new File(app.getFilesDir(), "qiniu_config.file").exists());
    }

    @Test
    public void theVersionNameIsKeptWhenTheManifestHasNoChannel() {
        // initAppInfo throws on the missing channel meta-data after reading the version.
        assertEquals("1.0", MApplication.versionName);
        // Version B's start opened its database too.
        assertNotNull(Constant.daoSession);
    }
}
