/*
 * Builds a modal dialog with two labelled text fields and Set and Cancel buttons, and shows it
 * from its constructor. Because the dialog is modal, the constructor returns only after the dialog
 * is hidden, and the caller then reads the public fields. Set copies both fields into textfield1
 * and textfield2 and leaves dismiss false. Cancel sets dismiss and keeps the defaults.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputD extends Dialog implements ActionListener, WinClose{

    TextField  tx1, tx2;
    Label      msg1, msg2;
    Button     set,cancel;
    Panel     p;

    /**
     * Only quit sets this, so callers tell Cancel from Set by it.
     */
    public boolean dismiss = false;
    /**
     * Holds the s1 default until Set copies the field text.
     */
    public String textfield1;
    public String textfield2;

 // Dialog with two labelled text fields and Set/Cancel buttons.
 InputD(String title, String m1, String m2,
                      String s1, String s2, Frame parent){
  super(parent,title,true); // modal
    GridBagLayout     gb= new GridBagLayout();
    GridBagConstraints gc= new GridBagConstraints();

    setLayout(gb);

   // Information component

    msg1   = new Label(m1);
    msg2   = new Label(m2);

    tx1   = new TextField(s1,4);
    tx2   = new TextField(s2,4);

   // Set and Cancel buttons and panel

    set    = new Button("Set");
    cancel = new Button("Cancel");

    p   = new Panel();
    p.add(set);
    p.add(cancel);

   // Set background color

    setBackground(Color.lightGray);
   // for msg

    gb.setConstraints(msg1,gc);
    // The first label takes the default constraints; each REMAINDER below ends a row, giving label
    // and field per row and the button panel alone on the last row.
    add(msg1);

   // for text
    gc.gridwidth=GridBagConstraints.REMAINDER; 
    gb.setConstraints(tx1,gc);
    add(tx1);

    gc.gridwidth=GridBagConstraints.RELATIVE; 
    gb.setConstraints(msg2,gc);
    add(msg2);

    gc.gridwidth=GridBagConstraints.REMAINDER;
    gb.setConstraints(tx2,gc);
    add(tx2);

    gb.setConstraints(p,gc);
    add(p);

    // Add window listener

    addWindowListener(new WinService(this));

    // Add action listener
    set.addActionListener(this);
    cancel.addActionListener(this);

    // Add key listener
    set.addKeyListener(new SetKey(this));
    cancel.addKeyListener(new CancelKey(this));

    tx1.addActionListener(this);
    tx2.addActionListener(this);

    // Set to default values
    textfield1 = s1;
    textfield2 = s2;

    // Present yourself

    pack();
    Dimension size = getSize();
    // Adds 10 px of width and 6 px of height beyond the packed size.
    setSize(size.width+10,size.height+6);
    setVisible(true);

  }


 // Generic action listener
 public void actionPerformed(ActionEvent e) 
 {    
      // Buttons report their label as the action command, so the match is on "Set" and "Cancel".
      if (e.getActionCommand().equals("Set")) set();
      if (e.getActionCommand().equals("Cancel")) cancel();
 }


 protected void set(){
   textfield1= tx1.getText();
   textfield2= tx2.getText();
   // Uses quitAll directly so dismiss stays false.
   quitAll();
 }


 public void cancel(){
    quit();
 }

 public void quit(){
    dismiss=true;
    quitAll();
 }

 public void quitAll(){
    setVisible(false);
    dispose();
 }

}
