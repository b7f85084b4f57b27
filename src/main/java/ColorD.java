/*
 * Modal color-balance dialog with red, green and blue scrollbars, an Automatic checkbox and
 * OK/Cancel buttons. The scroll handler is empty, so both buttons only hide and dispose the
 * dialog. The constructor returns only after that happens.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ColorD extends Dialog implements AdjustmentListener, ActionListener {
  	jimager	          board;
	AppFrame          frame;
	ImageCore         core;

	Label             label1 = new Label("  RED: ");
	Label             label2 = new Label("  GREEN: ");
	Label             label3 = new Label("  BLUE: ");
	Button            ok = new Button(" OK ");
	Button            cancel = new Button("Cancel");
	/**
	 * A visible amount of 40 on a 0 to 255 range leaves reachable values of 0 to 215; red, green
	 * and blue start at 20, 40 and 60.
	 */
	Scrollbar         rscroll = new Scrollbar(Scrollbar.HORIZONTAL, 20, 40, 0, 255);
	Scrollbar         gscroll = new Scrollbar(Scrollbar.HORIZONTAL, 40, 40, 0, 255);
	Scrollbar         bscroll = new Scrollbar(Scrollbar.HORIZONTAL, 60, 40, 0, 255);
	Checkbox          automat;
	Panel             check = new Panel();
	Panel             buttons = new Panel();
	/**
	 * Six rows alternate a label and its scrollbar, one pair per channel, with gaps of 10 px
	 * horizontally and 5 px vertically.
	 */
	Panel             gl = new Panel(new GridLayout(6,1,10,5));
	double[] rgb;
	
	// Constructor
	public ColorD(Frame owner) {
		super(owner, "Color balance", true);

		// Constructor settings
		ok.addActionListener(this);
		cancel.addActionListener(this);

		// Starts checked, unlike the brightness and contrast dialogs, which take the initial state
		// from their caller.
		automat = new Checkbox("Automatic", true);
	 	check.add(automat, "West");
	 	
		buttons.add(ok);
		buttons.add(cancel);
	
		rscroll.addAdjustmentListener(this);
		gscroll.addAdjustmentListener(this);
		bscroll.addAdjustmentListener(this);

	 	gl.add(label1);
	 	gl.add(rscroll);
	 	gl.add(label2);
	 	gl.add(gscroll);
	 	gl.add(label3);
	 	gl.add(bscroll);
	
		this.add("North",  gl);
		this.add("West",   check);
		this.add("South",  buttons);

		setSize(380, 270);
		setVisible(true);
	}
	
	public void adjustmentValueChanged(AdjustmentEvent evt) {
		
	}

	public void actionPerformed(ActionEvent evt) {
		// Commands are the button labels, so " OK " must keep its surrounding spaces to match.
		if ( (evt.getActionCommand().equals("Cancel")) ) cancel();
		if ( (evt.getActionCommand().equals(" OK ")) ) quit();
	}

	// Memberfunctions for Window-closing
	public void cancel() {
		quit();
	}
	
	public void quit() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Opens the dialog on a throwaway Frame for standalone viewing; disposing that Frame when the
	 * dialog closes lets the program end.
	 */
	public static void main(String[] args) {
		Frame owner = new Frame();
		new ColorD( owner );
		// Reached only after the modal dialog has closed, because its constructor blocks inside
		// setVisible(true).
		owner.dispose();
	}
	
}
