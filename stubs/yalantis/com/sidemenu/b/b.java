// Stand-in for the side-menu library's snapshot interface (yalantis.com.sidemenu), which no
// registry serves.
package yalantis.com.sidemenu.b;

import android.graphics.Bitmap;

public interface b {
	/** Takes a snapshot of the screen. */
	void a();

	/** The last snapshot taken. */
	Bitmap b();
}
