/*
 * Modal print dialog that collects orientation and a size mode. It builds a PrintOptions attribute
 * set from the image shown in frame.board and passes it to ImagePrint. Print and More options both
 * call print, differing only in the flag passed to ImagePrint, and the dialog closes afterwards.
 * Buttons react to clicks and to Enter or Space, matched by label text.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.jai.JAI;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;

class PrintD extends Dialog implements ActionListener,KeyListener,WinClose
{
 AppFrame frame;
 Label[] title;
 CheckboxGroup group1,group2;
 Checkbox[] box;
 Panel buttons,p1,central;
 Button run,cancel,opts;
 boolean[] status;
 public PrintD(AppFrame frm,String caption)
 {
  super(frm,caption,true);
  frame=frm;
  // status only supplies the starting radio states: Portrait and Normal are preselected.
  status=new boolean[5];
  setBackground(Color.lightGray);
  title=new Label[10];
  buttons=new Panel();
  opts=new Button("More options");
  run=new Button("Print");
  cancel=new Button("Cancel");
  buttons.add(run);
  buttons.add(opts);
  buttons.add(cancel);

  p1=new Panel();
  title[0]=new Label("Copies: ");
  p1.add(title[0]);

  GridLayout gr=new GridLayout(4,2);
  central=new Panel();
  title[1]=new Label("Orientation");
  title[2]=new Label("Size");
  box=new Checkbox[5];
  CheckboxGroup opt=new CheckboxGroup();
  CheckboxGroup opt2=new CheckboxGroup();
  status[0]=true;
  status[2]=true;
  box[0]=new Checkbox("Portrait",opt,status[0]);
  box[1]=new Checkbox("Landscape",opt,status[1]);
  box[2]=new Checkbox("Normal",opt2,status[2]);
  box[3]=new Checkbox("Fit to page",opt2,status[3]);
  box[4]=new Checkbox("Stretch to page",opt2,status[4]);
  Label vacant=new Label("");
  central.setLayout(gr);
  central.add(title[1]);
  central.add(title[2]);
  central.add(box[0]);
  central.add(box[2]);
  central.add(box[1]);
  central.add(box[3]);
  // Empty cell left of Stretch, so that Stretch stays in the size column.
  central.add(vacant);
  central.add(box[4]);

  run.addActionListener(this);run.addKeyListener(this);
  opts.addActionListener(this);opts.addKeyListener(this);
  cancel.addActionListener(this);cancel.addKeyListener(this);
  addWindowListener(new WinService(this));
  add("South",buttons);
  add("Center",central);
  pack();
  Dimension dim=getSize();
  setSize(dim.width+5,dim.height);
  setVisible(true);
 }
 public void actionPerformed(ActionEvent e)
 {
  if (e.getActionCommand().equals("Print")) print(false);
  if (e.getActionCommand().equals("More options")) print(true);
  if (e.getActionCommand().equals("Cancel")) quit();
 }
 public void keyPressed(KeyEvent e)
 {
  int key=e.getKeyCode();
  Button source=(Button)e.getComponent();
  if (source.getLabel().equals("Print")){if(key==KeyEvent.VK_ENTER||key==KeyEvent.VK_SPACE) print(false);}
  if (source.getLabel().equals("More options")){if(key==KeyEvent.VK_ENTER||key==KeyEvent.VK_SPACE) print(true);}
  if (source.getLabel().equals("Cancel")){if(key==KeyEvent.VK_ENTER||key==KeyEvent.VK_SPACE) quit();}
 }
 public void keyReleased(KeyEvent e){}
 public void keyTyped(KeyEvent e){}
 public int getOrientation()
 {
  if (box[0].getState()) return 0;
  else return 1;
 }
 public byte getPrintSize()
 {
  // Scans boxes 2..4 for the selected one and subtracts 2, giving 0 for Normal, 1 for Fit and 2
  // for Stretch, which match PrintOptions NORMAL, BEST_FIT and STRETCH. Normal is selected from
  // the start, so a box is found.
  byte id=2;
  while(!box[id].getState()) id++;
  return (byte)(id-2);
 }
 public void print(boolean dialog)
 {
  PrintOptions pr=new PrintOptions();
  pr.add(new JobName("JImager print job",null));
  // The board's size goes with the image so PrintOptions can work out the scale against the
  // image's own size.
  pr.addImageSize(new Dimension(frame.board.getsx(),frame.board.getsy()));
  // With JAI present, a board image loaded through AWT is reloaded from frame.file with JAI
  // "fileload", and a JAI image is taken from ImageCore. Without JAI the AWT image is used.
  if(frame.board.JAI)
  {
   if(!frame.board.needJAI) pr.addPlanarImage(JAI.create("fileload",frame.file));
   else pr.addPlanarImage(frame.board.getImageCore().getImage());
  }else pr.addImage(frame.board.pic);
  if (getOrientation()==0) pr.add(OrientationRequested.PORTRAIT);
  if (getOrientation()==1) pr.add(OrientationRequested.LANDSCAPE);
  pr.addPrintSize(getPrintSize());
  new ImagePrint(pr,dialog);
  quit();
 }
 public void quit(){setVisible(false);dispose();}
}
