/*
 * Launches the dashboard once with data on and draws its window's decor view into a bitmap.
 * Robolectric's native graphics mode makes that drawing produce real pixels. The bitmap is saved
 * as a PNG under target, and the absolute path is printed. Nothing is asserted: the image is only
 * for looking at the screen.
 */
package com.dravetec.datasaver.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: launches the dashboard as a launcher would and writes what the screen shows to target/dashboard.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void launch() throws Exception {
		Host.install(true);
		Activity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, already laid out by setup.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must exist or
		// opening the stream fails.
		File file = new File("target/dashboard.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Dashboard: " + file);
	}
}
