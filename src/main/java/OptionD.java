/*
 * Modal dialog for slideshow settings: a delay field, a next-image radio group, a size radio group
 * and a wrap-around checkbox, all started from the caller's values. Set copies the controls back
 * into the caller's array and the delay into time, then closes the dialog. Set and Run does the
 * same and also converts the choices into SlideShow codes, starting the SlideShow thread if it is
 * not already running. Each button reacts to clicks and to Enter or Space, matched by its label
 * text.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class OptionD extends Dialog implements ActionListener,KeyListener,WinClose
{
 AppFrame frame;
 Label[] title;
 CheckboxGroup group1,group2;
 Checkbox[] box;
 Panel buttons,p1,p2,central,south;
 TextField txt;
 Button set,run,cancel;
 /**
  * This is the caller's radios array itself, so set() writes results back to the caller. Slots 0-2
  * are the next mode, 3-5 the size mode and 6 wrap-around, so the array needs at least seven
  * slots.
  */
 boolean[] status;
 String time;
 SlideShow slide;
 public OptionD(AppFrame frm,SlideShow sld,String caption,String time,boolean[] radios)
 {
  super(frm,caption,true);
  status=radios;
  this.time=time;
  slide=sld;
  frame=frm;
  setBackground(Color.lightGray);
  title=new Label[10];
  buttons=new Panel();
  set=new Button("  Set  ");
  run=new Button(" Set and Run ");
  cancel=new Button("Cancel");
  buttons.add(set);
  buttons.add(run);
  buttons.add(cancel);

  p1=new Panel();
  title[0]=new Label("Time delay: ");
  title[1]=new Label("seconds");
  txt=new TextField(time,3);
  p1.add(title[0]);
  p1.add(txt);
  p1.add(title[1]);

  GridLayout gr=new GridLayout(4,2);
  central=new Panel();
  title[2]=new Label("Next Image");
  title[3]=new Label("Image Size");
  box=new Checkbox[7];
  CheckboxGroup opt=new CheckboxGroup();
  CheckboxGroup opt2=new CheckboxGroup();
  box[0]=new Checkbox("Next File",opt,radios[0]);
  box[1]=new Checkbox("Previous File",opt,radios[1]);
  box[2]=new Checkbox("Random File",opt,radios[2]);
  box[3]=new Checkbox("Normal size",opt2,radios[3]);
  box[4]=new Checkbox("Fit to desktop if it is larger",opt2,radios[4]);
  box[5]=new Checkbox("Fit to desktop always",opt2,radios[5]);
  gr.addLayoutComponent("A0",title[2]);
  gr.addLayoutComponent("A1",box[0]);
  gr.addLayoutComponent("A2",box[1]);
  gr.addLayoutComponent("A3",box[2]);
  gr.addLayoutComponent("B0",title[3]);
  gr.addLayoutComponent("B1",box[3]);
  gr.addLayoutComponent("B2",box[4]);
  gr.addLayoutComponent("B3",box[5]);
  central.setLayout(gr);
  // GridLayout fills row by row. Adding one box from each group in turn puts the Next Image
  // choices in the left column and the Image Size choices in the right.
  central.add(title[2]);
  central.add(title[3]);
  central.add(box[0]);
  central.add(box[3]);
  central.add(box[1]);
  central.add(box[4]);
  central.add(box[2]);
  central.add(box[5]);

  south=new Panel();
  // This checkbox belongs to no group, so it toggles on its own.
  box[6]=new Checkbox();
  box[6].setState(status[6]);
  title[4]=new Label("Wrap around");
  p2=new Panel();
  p2.add(box[6]);
  p2.add(title[4]);
  south.add(p2);
  south.add(buttons);
  GridLayout g=new GridLayout(2,1);
  g.addLayoutComponent("C0",p2);
  g.addLayoutComponent("C1",buttons);
  south.setLayout(g);

  set.addActionListener(this);set.addKeyListener(this);
  run.addActionListener(this);run.addKeyListener(this);
  cancel.addActionListener(this);cancel.addKeyListener(this);
  addWindowListener(new WinService(this));
  add("South",south);
  add("Center",central);
  add("North",p1);
  pack();
  Dimension dim=getSize();
  setSize(dim.width+5,dim.height);
  setVisible(true);
 }
 public void actionPerformed(ActionEvent e)
 {
  // Commands are matched against the exact label text, padding spaces included. A label change has
  // to be made here and in keyPressed as well.
  if (e.getActionCommand().equals("  Set  ")) set();
  if (e.getActionCommand().equals(" Set and Run ")) runSlideshow();
  if (e.getActionCommand().equals("Cancel")) quit();
 }
 public void keyPressed(KeyEvent e)
 {
  int key=e.getKeyCode();
  // The cast holds because this key listener is added only to the three buttons.
  Button source=(Button)e.getComponent();
  if (source.getLabel().equals("  Set  ")){if(key==KeyEvent.VK_ENTER||key==KeyEvent.VK_SPACE) set();}
  if (source.getLabel().equals("Cancel")){if(key==KeyEvent.VK_ENTER||key==KeyEvent.VK_SPACE) quit();}
  if (source.getLabel().equals(" Set and Run ")){if(key==KeyEvent.VK_ENTER||key==KeyEvent.VK_SPACE) runSlideshow();}
 }
 public void keyReleased(KeyEvent e){}
 public void keyTyped(KeyEvent e){}
 private void setTime(){time=txt.getText();}
 public String getTime(){return time;}
 /**
  * All seven states are copied before closing. Because runSlideshow calls set first, the dialog is
  * already disposed when the slideshow starts.
  */
 public void set()
{for(int i=0;i<box.length;i++)status[i]=box[i].getState();setTime();quit();}
 /**
  * Converts the chosen radio slots to codes for SlideShow.init: next mode NEXT..RANDOM (8..10) and
  * size NORMAL..SCREEN_ALWAYS (11..13).
  * For example, Random File with Fit always gives 10 and 13. A delay of "2.5" becomes 2500 ms;
  * text that is not a number makes Float.valueOf throw.
  */
 public void runSlideshow()
 {
  set();
  System.out.println("Slideshow is running ...");
  byte step=SlideShow.NEXT;
  byte size=AppFrame.NORMAL;
  // Slot index is code minus NEXT for both loops. For size, NORMAL's slot is 11-8=3, so choosing
  // "Fit to desktop if it is larger" (slot 4) gives size 12.
  for(byte i=SlideShow.NEXT;i<=SlideShow.RANDOM;i++) if (status[i-SlideShow.NEXT]) step=i;
  for(byte i=AppFrame.NORMAL;i<=AppFrame.SCREEN_ALWAYS;i++) if (status[i-SlideShow.NEXT]) size=i;
  long delay=(long)Math.floor(Float.valueOf(getTime()).floatValue()*1000);
  // The check keeps a second start call off a thread that is still running.
  if (!slide.isAlive())
  {
   slide.init(frame,delay,step,size,status[6]);
   slide.start();
  }else System.out.println("Slideshow is already running! Can not run other slideshow.");
 }
 public void quit(){setVisible(false);dispose();}
}
