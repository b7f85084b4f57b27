/*
 * Modal dialog that sets image contrast with a scrollbar. While Automatic is checked, each scroll
 * passes the value to the image core, with negative values damped, and repaints the board as a
 * preview. OK marks the change through setContrastChange. Cancel or closing the window restores
 * the stored image when previews were shown. Both paths end in quitAll, which sets done.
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

class ContrastD extends Dialog implements AdjustmentListener, ActionListener, WinClose {
        ImageCore core;
	jimager   board;
	AppFrame  frame;

	int       contrast = 0; 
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
	public ContrastD(jimager board, AppFrame frame, boolean autoC) {
		// Modal settings
		super(frame, "Contrast", true);

	 	this.board = board;
		core  = board.getImageCore();
		this.frame = frame;
		// Constructor settings
		bscroll = new Scrollbar(Scrollbar.HORIZONTAL, contrast, 40, -255, 255);

		ok          = new Button(" OK ");
		cancel      = new Button("Cancel");
		
		automat     = new Checkbox("Automatic", autoC);
		msg	    = new Label(" Contrast: " + contrast);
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
		msg.setText(" Contrast: " + evt.getValue());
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

	// Memberfunctions for Window-closing
	public void cancel() {
		// Set first so that quitAll skips marking the contrast change for a cancelled session.
		dismiss = true;
		// Undo changes and finish...
		if ( (automat.getState()) ) {
			core.reStoreImage();
			board.repaint();
		}
		quitAll();
	}
	
	public void action(AdjustmentEvent evt) {
		// Negative values are damped to a fifth
		int con;
		// Integer division truncates toward zero: -50 becomes -10, -7 becomes -1, and -3 through
		// -1 become 0. Reducing contrast is therefore five times coarser than raising it.
		if ( (evt.getValue() < 0) ) con = evt.getValue()/5;
		else                        con = evt.getValue();

		// Automatic configuration for showing changes on drawpanel
		core.setContrast(con);
		core.contrast();
		board.needJAI = true;
		board.inFrame(jimager.COLOR);
		board.repaint();

	}	

	public void quit() {
		cancel();
	}

	public void quitAll() {
		// Only an OK close reaches this with dismiss still false.
		if ( (!dismiss) ) core.setContrastChange(true);
		this.setVisible(false);
		done = true;
		this.dispose();
	}

}
