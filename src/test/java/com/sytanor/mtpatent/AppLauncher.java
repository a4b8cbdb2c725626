/*
 * main sets two system properties, runs this class through JUnit and exits with its result. The
 * Robolectric runner then starts StubServer in @BeforeClass and runs launch. launch builds
 * MainActivity and waits for the app's requests. It then prints the texts of every visible
 * TextView depth-first and draws the decor view into a PNG, which needs the NATIVE graphics mode
 * to get real pixels.
 */
package com.sytanor.mtpatent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanor.mtpatent.activity.MainActivity;
import com.sytanor.mtpatent.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

/**
 * The start (not a test: surefire's default includes don't match the name). main() points the app at
 * the backend stand-in, then starts the app under Robolectric, which builds its sandbox only through
 * its JUnit runner; the one @Test opens the main screen, prints its texts and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppLauncher.RealTabHost.class, AppLauncher.RealTabSpec.class})
public class AppLauncher {

	/** Robolectric's ShadowTabHost never adds the tab indicators; these empty shadows let the real TabHost draw them. */
	@Implements(android.widget.TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// An empty shadow, like RealTabHost, so that the real TabSpec code runs.
	@Implements(android.widget.TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	public static void main(String[] args) throws Exception {
		// Each property is only a default, so a -D value on the command line wins.
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		if (System.getProperty(StubServer.BASE_URL_PROPERTY) == null) {
			// Port 0 makes the OS pick a free port. The socket closes when the try block ends, so
			// the server can bind that port afterwards.
			try (ServerSocket free = new ServerSocket(0)) {
				System.setProperty(StubServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + free.getLocalPort());
			}
		}
		// runClasses honours @RunWith, so the class runs inside Robolectric's sandbox.
		Result r = JUnitCore.runClasses(AppLauncher.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.out.println("launcher finished, ok=" + r.wasSuccessful());
		// The exit status is 0 only when every test passed.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@BeforeClass
	public static void server() throws Exception {
		// This starts the server before the activity sends its first request.
		System.out.println("backend stand-in at " + TestSupport.server().baseUrl());
	}

	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// settle lets the server's answers be handled before the screen is read.
		TestSupport.settle();
		View root = activity.getWindow().getDecorView();
		print(root);
		// Uses the laid-out size of the decor view; Bitmap.createBitmap throws if either dimension
		// is 0.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File out = new File("target/screenshots/main.png");
		// The path is relative to the working directory.
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("wrote " + out.getAbsolutePath());
	}

	private static void print(View v) {
		// A view that is not visible is skipped along with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
