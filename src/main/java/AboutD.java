/*
 * Shows a fixed-size modal About dialog holding a logo image, with a window listener that calls
 * quit to close it; because the dialog is modal, the constructor returns only once quit has hidden
 * it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;

class AboutD extends Dialog implements WinClose {
	protected Panel   board = new Panel();
	protected Logo    logo;

	// Constructor
	public AboutD(Frame parent) {
		// Modal settings
		super(parent, "About JImager", true);

		logo = new Logo("logo.gif");

		board.setLayout(new BorderLayout(0,0));
		board.add("Center", logo);

		// Apply section
		this.add("Center", board);
		addWindowListener( new WinService(this) );
		setSize(290, 270);
		setBackground(Color.lightGray);
		setResizable(false);
		setVisible(true);
	}

	public void quit() {
		this.setVisible(false);
		this.dispose();
	}

}
