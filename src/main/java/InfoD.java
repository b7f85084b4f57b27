/*
 * Builds an AWT message dialog and shows it from inside its constructor, so callers only construct
 * it. The two single-message constructors share create, which puts one centred label over a Cancel
 * button. The array constructor stacks one label per string instead. Pressing Cancel or any key
 * where a listener is registered goes through quit, which hides and disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class InfoD extends Dialog implements ActionListener, KeyListener
{
    protected Label msg;     // message
    protected Button button; // dismiss button


// dialog with a single message
  public InfoD(Frame parent, String title, String msg1)
   {
    super( parent, title, true); // modal

    create(msg1);
   }

  public InfoD(Frame parent, String title, String msg1, boolean visib)
   {
    super( parent, title, visib); // modal if visib is true

    create(msg1);
   }


    /**
     * The grid gets one row per string plus one for the button panel, so an empty array still
     * shows a lone Cancel row.
     */
    public InfoD(Frame parent, String title, String[] p_vector)
    {
    super(parent, title, true); // modal
    
    setLayout(new GridLayout(p_vector.length+1,1));

    for(int k=0; k<p_vector.length;k++)
    {
     Label j = new Label(p_vector[k]);
     this.add(j);
    }

   // Bottom panel - dismiss button
    button = new Button("Cancel");
    Panel bottom = new Panel();
    bottom.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 3)); 
    bottom.add(button);

    add(bottom);

    button.addActionListener(this);
    // Here the key listener sits on the button, while create registers it on the message label.
    button.addKeyListener(this);

    pack();
    // For a modal dialog this call blocks until quit hides it.
    setVisible(true);
   }
 


   /**
    * Sets msg, which setMsg needs; a dialog from the array constructor leaves msg null.
    */
   public void create(String msg1)
   {
      
   // BorderLayout with 20 px horizontal and 5 px vertical gaps
    setLayout(new BorderLayout(20, 5));
    msg = new Label(msg1, Label.CENTER);
    add("Center", msg);

   // Bottom panel - dismiss button
    button = new Button("Cancel");
    Panel bottom = new Panel();
    bottom.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5)); 
    bottom.add(button);
    add("South", bottom);

    button.addActionListener(this);
    msg.addKeyListener(this);
    setBackground(Color.lightGray);
	
    pack();
    setVisible(true);
  }

 // set modal message
 protected void setMsg(String str)
 {
  msg.setText(str);
 }


 public void actionPerformed(ActionEvent e) 
 {    
    quit();
 }


 /**
  * Any key pressed closes the dialog, not only Enter or Escape.
  */
 public void keyPressed(KeyEvent k)
 {
  quit();
 }

 public void keyTyped(KeyEvent k)
 {
 }

 public void keyReleased(KeyEvent k)
 {
 }


 /**
  * Both listeners end here, so hiding and disposing happen in one place.
  */
 protected void quit()
 {
    setVisible(false);
    dispose();
 }

}
