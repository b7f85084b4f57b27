/*
 * Paints a canvas with a fixed grey background, an optional image loaded from a class resource,
 * and fixed lines of text. The constructor waits on a MediaTracker so the image is complete before
 * the first paint. When the resource is missing, pic stays null and only the background and text
 * appear.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

class Logo extends Canvas{

    Image pic;
    MediaTracker tracker = null;

  public Logo (String file)
  {
        
   if(getClass().getResource(file) != null)
    {
     pic=Toolkit.getDefaultToolkit().getImage(getClass().getResource(file));

// this line ensures that the Image has loaded before paint() is called
     if(tracker == null) {tracker = new MediaTracker(this);}
     tracker.addImage(pic, 1);
       try
       {tracker.waitForAll();
       }
      catch(InterruptedException e)
      {}
     tracker = null;
   }
 }

   public void paint (Graphics g)
   {
     g.setColor(new Color(197,194,197));
       
     // Fills a fixed 290 by 255 area from the origin, whatever the canvas size.
     g.fillRect(0,0,290,255);

       
     if(pic!=null) g.drawImage(pic,0,0,this);
       
     g.setColor(Color.black);
     // The text lines start at y = 120 and are spaced 17 pixels apart.
     g.drawString("Version: 1.0",10,120);
     g.drawString("Licence: Freeware",10,120+17);
     g.drawString("Author: Peter Kral",10,120+17*2);
     g.drawString("Country: Slovakia",10,120+17*3);
     g.drawString("Mail: author@viewer.example",10,120+17*4);
     g.drawString("URL: http://viewer.example",10,120+17*5);
   }
}
