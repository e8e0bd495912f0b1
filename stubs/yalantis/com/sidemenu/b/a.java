// Stand-in for the side-menu library's menu item (yalantis.com.sidemenu), which no registry serves.
package yalantis.com.sidemenu.b;

public class a {
	private final int id;

	public a(int id) {
		this.id = id;
	}

	/** The item's id. */
	public int c() {
		return id;
	}
}
