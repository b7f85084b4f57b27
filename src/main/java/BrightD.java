/*
 * Modal dialog that sets a brightness offset with a scrollbar. While Automatic is checked, each
 * scroll applies the value to the image core and repaints the board as a preview. OK marks the
 * change through setRGBChange. Cancel or closing the window restores the stored image if previews
 * were shown. Both paths end in quitAll, which sets done.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class BrightD extends Dialog implements AdjustmentListener, ActionListener, WinClose {
        ImageCore core;
	jimager   board;
	AppFrame  frame;
	double[]  rgb  = { 0.0, 0.0, 0.0 };

	Scrollbar bscroll;
	
	Checkbox  automat;
	Label     msg;
	Panel     buttons, autobutt;		                                        
	Button    ok, cancel;

	// Semaphore variables
	public boolean done = false;
	public boolean move = false;
	public boolean dismiss = false;

	// Constructor
	public BrightD(jimager board, AppFrame frame, boolean autoC) {
		// Modal settings
		super(frame, "Brightness", true);

	 	this.board = board;
		core  = board.getImageCore();
		this.frame = frame;
		// Constructor settings
		int curr;
		
	        curr = 0;
		// With a visible amount of 40, the highest value the bar can reach is 255 - 40 = 215, so
		// values run from -255 to 215, starting at 0.
		bscroll = new Scrollbar(Scrollbar.HORIZONTAL, curr, 40, -255, 255);

		ok          = new Button(" OK ");
		cancel      = new Button("Cancel");
		
		automat     = new Checkbox("Automatic", autoC);
		msg	    = new Label(" Brightness: " + curr);
		buttons     = new Panel();
		autobutt    = new Panel();
		autobutt.setLayout(new BorderLayout(5,5));

		buttons.add(ok);
		buttons.add(cancel);

		bscroll.addAdjustmentListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		addWindowListener( new WinService(this) );

		autobutt.add(automat, "West");
		autobutt.add(buttons, "South");

		add("North",  msg);
		add("Center", bscroll);
		add("South",  autobutt);

		setSize(400,130);
		setVisible(true);
	}

	public void adjustmentValueChanged(AdjustmentEvent evt) {
		msg.setText(" Brightness: " + evt.getValue());
		if ( (automat.getState()) ) action(evt);
	}
	
	public void actionPerformed(ActionEvent evt) {
		// Commands are the button labels, so " OK " must keep its spaces to match.
		if ( (evt.getActionCommand().equals("Cancel")) ) cancel();
		if ( (evt.getActionCommand().equals( " OK ")) )  quitAll();
	}

	public int getValue() {
		return bscroll.getValue();
	}
	
	public boolean isAuto() {
		return automat.getState();
	}

	public void cancel() {
		// Set first so that quitAll skips marking the brightness change for a cancelled session.
		dismiss = true;
		// Undo changes and finish...
		if ( (automat.getState()) ) {
			core.reStoreImage();
			board.repaint();
		}
		quitAll();
	}

	public void action(AdjustmentEvent evt) {
		// Automatic configuration for showing changes on drawpanel
		core.setRGB(evt.getValue(), evt.getValue(), evt.getValue());
		core.brightness();
		board.needJAI = true;
		board.inFrame(jimager.COLOR);
		board.repaint();

	}

	// Memberfunctions for Window-closing
	public void quit() {
		cancel();
	}
	
	public void quitAll() {
		if ( (!dismiss) ) core.setRGBChange(true);
		this.setVisible(false);
		done = true;
		this.dispose();
	}
	
}
