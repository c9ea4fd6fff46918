package com.veltelin.gzplayer.start;

import android.content.Intent;
import android.net.Uri;

import com.veltelin.gzplayer.model.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import standin.YoutubeServer;

/**
 * The app's start (see README): launches the manifest's launcher activity, or opens the YouTube link
 * given as -Dlink the way another app would, under Robolectric; then carries out the user's steps
 * given as -Dsteps (separated by ";"), printing the screen after each, and saves a picture of the
 * last screen to target/start.png. -Dbackup=FILE first puts that file on the device's storage where
 * the app imports and merges backups from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        YoutubeServer.start();
        final String backup = System.getProperty("backup", "");
        if (!backup.isEmpty()) {
            final File file = new File(StoragePaths.DB_BACKUP_PATH);
            file.getParentFile().mkdirs();
            Files.copy(Paths.get(backup), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        final AppHost host = new AppHost();
        final String link = System.getProperty("link", "");
        host.launch(link.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.veltelin.gzplayer")
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        System.out.println("== start\n" + host.screen());
        for (final String step : System.getProperty("steps", "").split(";")) {
            if (!step.isEmpty()) {
                host.step(step);
                System.out.println("== " + step + "\n" + host.screen());
            }
        }
        host.screenshot(new File("target/start.png"));
        System.out.println("== picture: target/start.png");
    }
}
