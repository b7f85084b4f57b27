/*
 * Print attribute set that also carries the image to print (AWT Image or JAI PlanarImage), its
 * displayed size and a size mode from the constants. getScaleX and getScaleY derive the scale as
 * displayed size over image size, preferring the AWT image.
 */
import java.awt.Dimension;
import java.awt.Image;

import javax.media.jai.PlanarImage;
import javax.print.attribute.HashPrintRequestAttributeSet;

class PrintOptions extends HashPrintRequestAttributeSet
{
 private Image img=null;
 protected PlanarImage planar=null;
 protected double scalex=1.0;
 protected double scaley=1.0;
 private byte print_size=0;
 protected Dimension imgsize;

 public static final byte NORMAL=0;
 public static final byte BEST_FIT=1;
 public static final byte STRETCH=2;

 public PrintOptions()
 {
  super();
 }
 public void addImage(Image img)
 {
  this.img=img;
 }
 public void addPlanarImage(PlanarImage p)
 {
  planar=p;
 }
 public void addPrintSize(byte b)
 {
  print_size=b;
 }
 public void addScale(double scalex,double scaley)
 {
  this.scalex=scalex;
  this.scaley=scaley;
 }
 public void addImageSize(Dimension dim)
 {
  imgsize=dim;
 }
 public Image getImage()
 {
  return img;
 }
 public PlanarImage getPlanarImage()
 {
  return planar;
 }
 public byte getPrintSize()
 {
  return print_size;
 }
 public double getScaleX()
 {
  // For example, a displayed width of 500 and an image width of 1000 give 0.5. The addScale value
  // is returned only when neither image has a positive width.
  if ( img!=null && img.getWidth(null)>0 ) scalex=((double)imgsize.width)/(img.getWidth(null));
  else if ( planar!=null && planar.getWidth()>0 ) scalex=((double)imgsize.width)/(planar.getWidth());
  return scalex;
 }
 public double getScaleY()
 {
  if ( img!=null && img.getHeight(null)>0 ) scaley=((double)imgsize.height)/(img.getHeight(null));
  else if ( planar!=null && planar.getHeight()>0 ) scaley=((double)imgsize.height)/(planar.getHeight());
  return scaley;
 }
 public Dimension getImageSize()
 {
  return imgsize;
 }
}
