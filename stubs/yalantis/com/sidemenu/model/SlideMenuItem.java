// Stand-in for the side-menu library's menu item (yalantis.com.sidemenu), which no registry serves.
package yalantis.com.sidemenu.model;

public class SlideMenuItem {
	private final int imageRes;

	/** The name is the item's title, which nothing here reads. */
	public SlideMenuItem(String name, int imageRes) {
		this.imageRes = imageRes;
	}

	public int getImageRes() {
		return imageRes;
	}
}
