// Stand-in for Java Advanced Imaging (not served by any registry): a rendered image held as one
// BufferedImage tile. An image made by "fileload" is read through javax.imageio on its first use,
// so a file that cannot be read throws a RuntimeException there, as the library's lazy nodes do.
package javax.media.jai;

import java.awt.Point;
import java.awt.Transparency;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

public class PlanarImage implements RenderedImage
{
    private BufferedImage image;
    private String file;

    PlanarImage(BufferedImage image)
    {
        this.image = image;
    }

    PlanarImage(String file)
    {
        this.file = file;
    }

    /** The image itself, read from the file on first use. */
    BufferedImage image()
    {
        if(image == null)
        {
            BufferedImage read;
            try
            {
                read = ImageIO.read(new File(file));
            }
            catch(IOException e)
            {
                throw new IllegalArgumentException(file + ": " + e.getMessage());
            }
            if(read == null)
                throw new IllegalArgumentException(file + ": unknown format");
            // Palette images are widened to colour samples, so brightness and contrast work on
            // colours rather than on palette indices.
            if(read.getColorModel() instanceof IndexColorModel)
            {
                BufferedImage rgb = new BufferedImage(read.getWidth(), read.getHeight(),
                        read.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(read, 0, 0, null);
                read = rgb;
            }
            image = read;
        }
        return image;
    }

    /** A colour model for 1 to 4 bands: grey or RGB, with alpha for 2 and 4 bands. */
    public static ColorModel createColorModel(SampleModel sm)
    {
        int bands = sm.getNumBands();
        if(bands < 1 || bands > 4)
            return null;
        boolean alpha = bands == 2 || bands == 4;
        return new ComponentColorModel(ColorSpace.getInstance(bands < 3 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB),
                alpha, false, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, sm.getDataType());
    }

    public static PlanarImage wrapRenderedImage(RenderedImage im)
    {
        if(im instanceof PlanarImage)
            return (PlanarImage)im;
        if(im instanceof BufferedImage)
            return new PlanarImage((BufferedImage)im);
        // Other images are copied here, so their later changes do not show; JAI's wrapper reads
        // through to the source.
        ColorModel cm = im.getColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(im.getWidth(), im.getHeight());
        im.copyData(raster);
        return new PlanarImage(new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null));
    }

    public Raster[] getTiles(Point[] tiles)
    {
        Raster[] rasters = new Raster[tiles.length];
        for(int i = 0; i < tiles.length; i++)
            rasters[i] = getTile(tiles[i].x, tiles[i].y);
        return rasters;
    }

    /** A copy that later changes of the source do not reach. */
    public PlanarImage createSnapshot()
    {
        BufferedImage im = image();
        ColorModel cm = im.getColorModel();
        return new PlanarImage(new BufferedImage(cm, im.copyData(null), cm.isAlphaPremultiplied(), null));
    }

    public Vector<RenderedImage> getSources() { return null; }
    public Object getProperty(String name) { return image().getProperty(name); }
    public String[] getPropertyNames() { return image().getPropertyNames(); }
    public ColorModel getColorModel() { return image().getColorModel(); }
    public SampleModel getSampleModel() { return image().getSampleModel(); }
    public int getWidth() { return image().getWidth(); }
    public int getHeight() { return image().getHeight(); }
    public int getMinX() { return 0; }
    public int getMinY() { return 0; }
    public int getNumXTiles() { return 1; }
    public int getNumYTiles() { return 1; }
    public int getMinTileX() { return 0; }
    public int getMinTileY() { return 0; }
    public int getTileWidth() { return getWidth(); }
    public int getTileHeight() { return getHeight(); }
    public int getTileGridXOffset() { return 0; }
    public int getTileGridYOffset() { return 0; }
    public Raster getTile(int tileX, int tileY) { return image().getRaster(); }
    public Raster getData() { return image().getData(); }
    public Raster getData(Rectangle rect) { return image().getData(rect); }
    public WritableRaster copyData(WritableRaster raster) { return image().copyData(raster); }
}
