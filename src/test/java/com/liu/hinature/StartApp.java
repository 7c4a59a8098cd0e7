package com.liu.hinature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README, "Start"): the server replacement on loopback, MainActivity launched
 * against it; prints the texts on the screen and saves a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		System.out.println("server: " + server.url());
		MainActivity main = start(MainActivity.class, null);
		// the welcome call is done when the served welcome image is cached on the SD card
		File cached = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.liu.hinature/hinaturalwelcome/welcome/welcome.png");
		waitFor(() -> cached.length() > 0);
		settle();
		System.out.println("welcome image cached: " + cached);
		print(main.getWindow().getDecorView());
		View root = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: target/start.png");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
