import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.Hashtable;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;

/**
 * Holds a loaded image (im) and a snapshot of it (im1); brightness and contrast are always
 * computed from the snapshot, so repeated adjustments never accumulate.
 */
public class ImageCore
{
 private boolean readable = true;
 private boolean stored  = false;
 private boolean bright  = false;
 private boolean contr   = false;

 public int x0 =0;
 public int y0 =0;
 public int dx =0;
 public int dy =0;
 public int last_x;
 public int last_y;


 public int x0_old;
 public int y0_old;


 protected PlanarImage im;
 protected PlanarImage im1;

 protected SampleModel sampleModel;
 protected ColorModel colorModel;
 protected ParameterBlock pb;

 private double []RGB={0.0, 0.0, 0.0};  
 private int contrast = 0;    // contrast parameter

 private ParameterBlock bright_pb;
 private ParameterBlock cont_pb; 

    public void readImage (String filename)
    {
     // The "fileload" node is lazy, so a bad file can surface as a RuntimeException at the first
     // access below rather than here.
     im = JAI.create("fileload", filename);
     im1 = im;
     try
     {
      sampleModel = im.getSampleModel();
      colorModel = im.getColorModel();
      if(colorModel == null)
      {
       // Either the color model was not set or the image was not
       // read in, but it doesn't matter.  Create a new one.
       colorModel = PlanarImage.createColorModel(im.getSampleModel());
       if(colorModel == null)
        throw new IllegalArgumentException("Unable to display");
      }
     }
     catch(RuntimeException e)
     {
      // On any failure both images are cleared, so isNull() reports true and callers can skip
      // drawing.
      im = null;
      im1 = null;
     }
    }


    public boolean isNull()
    {
     return (im==null);
    }

    public PlanarImage getImage()
    {
     return im;
    }


    public void setImage (PlanarImage value)
    {
     im = value;
    }


    private int XtoTileX(int x)
    {
    int tw = im.getTileWidth();
    // Math.floor keeps coordinates left of the grid origin on the correct tile: with tile width
    // 256 and offset 0, x = -1 gives tile -1, whereas integer division would give 0.
    return (int)Math.floor((x - (double)im.getTileGridXOffset()) / tw);
    }


   private int YtoTileY(int y)
   {
    int th = im.getTileHeight();
    return (int)Math.floor((y - (double)im.getTileGridYOffset()) / th);
   }

   public void drawImage( int x_offset,  int y_offset, double zoomX, double zoomY, Graphics g, Dimension sz)
   {
    Graphics2D g2 = (Graphics2D)g;
    AffineTransform transform;

  if (sz == null)
 {
   if (zoomX == 1.0 && zoomY == 1.0)
   {
     transform = AffineTransform.getTranslateInstance(x_offset, y_offset);
   }
   else
   {
    transform = new AffineTransform(zoomX, 0.0, 0.0, zoomY, x_offset, y_offset);
   }
  g2.drawRenderedImage(im, transform);
   }
 else
 {
// draw only the tiles that intersect the clipping rectangle
    Dimension size = sz;
    Rectangle clip;
    clip = g.getClipBounds();
    if(clip == null)
    clip = new Rectangle(0, 0, size.width, size.height);

// Translate clip, then undo the zoom, so it is in image pixels as the tiles are
    clip.translate(-x_offset, -y_offset);
    clip = AffineTransform.getScaleInstance(1/zoomX, 1/zoomY).createTransformedShape(clip).getBounds();

// Compute tile limits intersecting clipping rectangle
 int minTx = im.getMinTileX();
 // Tile indices run from getMinTileX to getMinTileX + getNumXTiles - 1 inclusive.
 int maxTx = im.getMinTileX() + im.getNumXTiles() - 1;
 int minTy = im.getMinTileY();
 int maxTy = im.getMinTileY() + im.getNumYTiles() - 1;

   // Clamping to the image's tile range keeps a clip that extends past the image from requesting
   // tiles that do not exist.
   int tx0 = Math.min(
      Math.max(XtoTileX(clip.x), minTx), maxTx);
   // The last covered pixel is x + width - 1; a 100 px wide clip at x = 0 ends at 99, not 100.
   int tx1 = Math.min(
      Math.max(XtoTileX(clip.x + clip.width - 1),
     minTx), maxTx);
   int ty0 = Math.min(
     Math.max(YtoTileY(clip.y), minTy), maxTy);
   int ty1 = Math.min(
    Math.max(YtoTileY(clip.y + clip.height - 1), 
    minTy), maxTy);
// Create tile array
   Point[] tiles =
      new Point[(tx1 - tx0 + 1)*(ty1 - ty0 + 1)];

  int idx = 0;
  for (int j = ty0; j <= ty1; j++) {
      for (int i = tx0; i <= tx1; i++) {
      tiles[idx++] = new Point(i, j);
      }
    }

  PlanarImage dst = PlanarImage.wrapRenderedImage(im);

AffineTransform tmpTransform;
Raster tiler;
Point at;
DataBuffer tb;
WritableRaster wr;
BufferedImage bi;
int x,y;

  Raster[] raster = dst.getTiles(tiles);

   for(int t=0 ;t<raster.length; t++)
   {
   tiler = raster[t];
   x = tiler.getMinX();
   y = tiler.getMinY();

  tb=tiler.getDataBuffer();
  at = new Point(0,0);
 // The tile's buffer is rewrapped at origin (0,0) with the sample model of the loaded image; this
 // relies on each tile's buffer matching that model.
 wr = Raster.createWritableRaster(sampleModel, tb,at);
// wrapping a Raster and ColorModel into a BufferedImage
 bi = new BufferedImage(colorModel, wr, colorModel.isAlphaPremultiplied(),null);
   if (zoomX == 1.0 && zoomY == 1.0)
   {
    // The wrapped raster starts at 0,0, so the tile's own image position is put back into the
    // translation.
    tmpTransform = AffineTransform.getTranslateInstance(x + x_offset, y + y_offset);
   }
   else
   {
    // The tile origin is scaled with the pixels, so zoomed tiles meet edge to edge.
    tmpTransform = new AffineTransform(zoomX, 0.0, 0.0, zoomY, x*zoomX + x_offset, y*zoomY + y_offset);
   }
    g2.drawRenderedImage(bi, tmpTransform);
   }
   }
   }

// write the image in a background thread
  public boolean  writeImage(String src, String dst, String type,
                                                boolean needJAI, Hashtable changes)
  {
   // The write runs on its own thread; this method waits for it and returns false when it failed.
   ImageWrite instance = new ImageWrite(this,
                                        src, dst, type, needJAI, changes);
   instance.start();
   try { instance.join(); } catch (InterruptedException e) {}
  return !instance.error;
  } 


 public PlanarImage getResizedImage( PlanarImage src,
                                     double  scalevalueX, double scalevalueY )
 {
   pb = new ParameterBlock();
   pb.addSource(src);
   // JAI "scale" takes float factors, so the doubles are narrowed here.
   pb.add((float)scalevalueX);
   pb.add((float)scalevalueY);
     
// constructs an operator node in the imaging chain and returns a rendered image that represents the output of that image operator
 return (JAI.create("scale", pb, null));

 }

// store old and current image
  public void storeImage(String filename, boolean needJAI)
  { 
  // When needJAI is true, the image already in memory is kept and only snapshotted.
  if(!needJAI) im = JAI.create("fileload", filename);
  
  // The snapshot is the base that brightness() and contrast() read from.
  im1=im.createSnapshot();
  stored=true;
  }

 public void reStoreImage()
 {
  // Has no effect until storeImage has set stored.
  if(isStored()) im = im1;
 }

// find out if a snapshot of the image is stored
 public boolean isStored()
 {
  return stored;
 }
 
    /**  
     * Adds the RGB constants to the stored image ("addconst").
     * <p> The destination for each pixel is given by:
     * <p>dst[x][y][band] = src[x][y][band] + const[band]
     */
public void brightness()
{
  ParameterBlock bright_pb = new ParameterBlock();
  bright_pb.addSource(im1);
  bright_pb.add(RGB);
  im = JAI.create("addconst", bright_pb, null);

}  
 
    /** 
     * Applies a contrast lookup table to the stored image ("lookup").
     * <p> The destination for each pixel is given by:
     * <p>dst[x][y][band] = lookupTable[band][src[x][y][band]]
     */
public void contrast()
{
 byte lookup[] = new byte[256];
 double num;

  for(int i=0;i<256;i++)            
  {
  // The sine term is about -contrast at i = 0 and crosses zero near i = 128, so a positive
  // contrast darkens the low half and brightens the high half.
  num=i+contrast*Math.sin(0.0245*i-3.14);
      // Clamped to 0..255 so the cast to byte does not wrap; 255 is stored as byte -1, which the
      // table treats as unsigned.
      if(num>255) num=255;
      else if(num<0) num=0;
    lookup[i]=(byte)num;
  }

  LookupTableJAI table=new LookupTableJAI(lookup);
  ParameterBlock cont_pb = new ParameterBlock();
  cont_pb.addSource(im1);
  cont_pb.add(table);
  im = JAI.create("lookup", cont_pb);
}
    

public void setRGB(int r, int g, int b)
 {
  RGB[0] = r;
  RGB[1] = g;
  RGB[2] = b;
 }

public void setContrast(int contr)
{
 contrast = contr;
}

public void setRGBChange(boolean changed)
{
 bright = changed;
}

public void setContrastChange(boolean changed)
{
  contr = changed;
}


public boolean RGBChanged ()
{
  return bright;
}

public boolean contrastChanged()
{
  return contr;
}


public int getsx()
{
 try
 {
  return im.getWidth();
 }
 catch(NullPointerException e)
 {
  // 320 by 200 is the size reported when no image is loaded.
  return 320;
 }
}

public int getsy()
{
  try
  {
   return im.getHeight();
  }
  catch(NullPointerException e)
  {
   return 200;
  }
}


public void storeOut()
{
   // Drops the snapshot and resets the change flags, so reStoreImage does nothing until the next
   // storeImage.
   im1 = null;
   stored = false; 
   bright = false;
   contr = false;
}


public void out()
{
 im = null;
}

}
