import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;

/**
 * Prints the image from PrintOptions as a single page, either through a dialog-chosen printer or
 * the first service found.
 */
public class ImagePrint implements Printable
{
 Thread printing;
 PrintOptions opt;   // printing options - page range, printing structures
 boolean opt_dialog; // whether to show the print dialog

 public ImagePrint(PrintOptions o, boolean display_dialog)
 {
   this.opt = o;
   this.opt_dialog = display_dialog;

   // Printing begins inside the constructor.
   startPrint();
 }

 public void startPrint()
 {
  DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE; 

  PrintService services[] =
		PrintServiceLookup.lookupPrintServices(flavor, opt);
// printing..
  PrintService service;
  // When lookup finds no service for this flavor and options there is nothing to choose from,
  // and nothing is printed.
  if(services.length == 0)
  {
   service = null;
  }
  else if(opt_dialog)
  {
   service = ServiceUI.printDialog(null, 50, 50, services, null, flavor, opt);
  }
  else //use default
  {
   service = services[0];
  }
if(service!=null)
{
  System.out.println("Printer: " + service.getName());

  DocPrintJob job = service.createPrintJob();

 try 
 {
  job.print(new SimpleDoc(this, flavor, null), opt);
 } 	
 catch (PrintException e) 
 {
   System.err.println(e);
 }
}
}

 public AffineTransform getScale(byte resize, int PrintImageX, int PrintImageY)
 {
  Dimension d = opt.getImageSize();   
  int sx = d.width;
  int sy = d.height;

  double r_x,max_x;
  double r_y,max_y;
     
  // Best fit: scale to the page width and, if the height then overflows, scale to the height
  // instead. A 1000x500 image on a 500x500 area gives r_x = 0.5 and height 250, which fits.
  if( (opt.getPrintSize() == PrintOptions.BEST_FIT) )
  {
    r_x = (double)PrintImageX/sx;
    max_x = PrintImageX;
    max_y = Math.round(r_x*sy);
  
    if( max_y > PrintImageY )
    {
     r_x = (double)PrintImageY/sy;
     max_x = Math.round(r_x*sx);
     max_y = PrintImageY;
    }
     System.out.println("BEST FIT: x="+sx+" y="+sy+
                         " scale: "+r_x+" ("+(int)max_x+","+(int)max_y+")");
    // The same ratio is used on both axes to keep the aspect ratio; the option scales multiply it.
    return AffineTransform.getScaleInstance(r_x*opt.getScaleX(), r_x*opt.getScaleY());
  }

  else if( (opt.getPrintSize() == PrintOptions.STRETCH) )
  {
    r_x = (double)PrintImageX/sx;
    r_y = (double)PrintImageY/sy;

    System.out.println("STRETCH: rx="+r_x+" ry="+r_y);
    return AffineTransform.getScaleInstance(r_x*opt.getScaleX(), r_y*opt.getScaleY());
  } 

     else return   AffineTransform.getScaleInstance(opt.getScaleX(), opt.getScaleY());  
 }


 public int print(Graphics g,  PageFormat pf, int page) 
 {

  if (page != 0) /* We have only one page, and 'page' is zero-based */
  return NO_SUCH_PAGE;

  Graphics2D g2 = (Graphics2D)g;

  g2.translate(pf.getImageableX(), pf.getImageableY());

    System.out.println("Print area: "+pf.getImageableWidth()+
                       " , "+pf.getImageableHeight());

  // Width and height are truncated to whole points before the scale is computed.
  AffineTransform trans = getScale(opt.getPrintSize(),
                                   (int)pf.getImageableWidth(),
                                   (int)pf.getImageableHeight());
  if(opt.getImage()!=null)
  {
  Dimension d = opt.getImageSize();   
  int sx = (int)Math.round( (d.width) * trans.getScaleX());
  int sy = (int)Math.round( (d.height) * trans.getScaleY());

  // pre-scaled copy of the image
  Image img = opt.getImage().getScaledInstance(sx, sy, Image.SCALE_DEFAULT);
    // The image was already scaled to size, so it is drawn at identity; trans keeps the scale.
    AffineTransform identity = AffineTransform.getScaleInstance(1.0, 1.0);
    g2.drawImage(img, identity, null);
  }
 if(opt.getPlanarImage()!=null)
 {
   // The planar path scales through JAI using the factors from trans.
   g2.drawRenderedImage( new  ImageCore().getResizedImage(opt.getPlanarImage(),
                                                          trans.getScaleX(),
                                                          trans.getScaleY())
                       ,AffineTransform.getScaleInstance(1.0, 1.0));
 }

    return PAGE_EXISTS;
 }

}
