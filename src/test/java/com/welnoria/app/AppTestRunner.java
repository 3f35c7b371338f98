package com.welnoria.app;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.welnoria.app.start.DeviceMediaStore;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * Robolectric's runner, with the stub server's package loaded once by the JVM rather than once per
 * sandbox, so that every test talks to the one server on port 80/443, started before the class's
 * first test and seeded again after each one; and the device each test (and
 * the program's start) runs on, see {@link Device}. Each test class gets a sandbox of its own, as an
 * app gets a new process: the app's static state (caches, database handles) doesn't carry over
 * from the classes that ran before.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(getTestClass().getName() + "$OwnSandbox") // no such class: the key of its own sandbox
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Device.class;
    }

    /**
     * The device, the host's part: its network's DNS server (net.dns1) is the stub server's address,
     * as a network's name service would be; and its storage, mounted, holds two small pictures that
     * its media store knows, as a phone's gallery does.
     */
    public static class Device extends DefaultTestLifecycle {

        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            ShadowSystemProperties.override("net.dns1", StubServer.address());
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            picture(new File(pictures, "pitch.png"), 160, 120, new Color(0x3A, 0x8F, 0x3A));
            picture(new File(pictures, "scarf.png"), 120, 160, new Color(0xC8, 0x2E, 0x2E));
            // Android's native graphics (GraphicsMode NATIVE) set their decoders up on the first
            // decode; two threads doing that at once (the album's loader) lock the JVM, so one goes
            // first here, as a phone has done long before any app runs.
            BitmapFactory.decodeFile(new File(pictures, "pitch.png").getPath());
        }

        @Override
        public void afterTest(Method method) {
            StubServer.start().reset();
            super.afterTest(method);
        }

        private static void picture(File file, int width, int height, Color color) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
            g.dispose();
            try {
                ImageIO.write(image, "png", file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
