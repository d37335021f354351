/*
 * Launches the app as the launcher would and records what appears. It asks the package manager for
 * this package's MAIN/LAUNCHER activity and starts that class through a full setup. It then prints
 * the title and the text of every button, found by walking the view tree, and draws the decor view
 * into a bitmap saved as a PNG. Native graphics mode makes the drawing render real pixels.
 */
package com.fenvatro.c2012030311774;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app in Robolectric as Android would. It resolves the manifest's
 * MAIN/LAUNCHER activity, starts it, prints the words of its buttons and writes a picture of its
 * screen to target/start.png. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// resolveActivity returns null when nothing matches, and then this line throws.
		ActivityInfo launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo;
		// Naming the component makes the intent explicit, like the launcher's own intent.
		main.setClassName(launcher.packageName, launcher.name);
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("Started " + launcher.name + ": " + activity.getTitle());
		View screen = activity.getWindow().getDecorView();
		printButtons(screen);
		// The decor view has been laid out by setup, so it has a size. A zero width or height
		// would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist; the build creates it.
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to target/start.png");
	}

	/**
	 * Depth-first in child order. A Button is printed and not descended into; any other view group
	 * is walked.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
