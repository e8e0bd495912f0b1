// Stand-in for the side-menu library's snapshot interface (yalantis.com.sidemenu), which no
// registry serves.
package yalantis.com.sidemenu.interfaces;

import android.graphics.Bitmap;

public interface ScreenShotable {
	/** Takes a snapshot of the screen. */
	void takeScreenShot();

	/** The last snapshot taken. */
	Bitmap getBitmap();
}
