// Stand-in for Java Advanced Imaging (not served by any registry): the operations the image viewer
// asks for by name, done with java.awt.image and javax.imageio (PNM through jai-imageio-core).
// FlashPix is not read: no served package does.
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class JAI
{
    /** "fileload": the image of the named file, read on its first use. */
    public static PlanarImage create(String op, Object param)
    {
        if(!op.equals("fileload"))
            throw new IllegalArgumentException("unknown operation " + op);
        return new PlanarImage((String)param);
    }

    public static PlanarImage create(String op, ParameterBlock pb)
    {
        return create(op, pb, null);
    }

    /**
     * "scale" (source, float x factor, float y factor), "addconst" (source, double[] per band) and
     * "lookup" (source, LookupTableJAI); each result keeps the source's colour model.
     */
    public static PlanarImage create(String op, ParameterBlock pb, RenderingHints hints)
    {
        BufferedImage src = PlanarImage.wrapRenderedImage((RenderedImage)pb.getSource(0)).image();
        ColorModel cm = src.getColorModel();
        if(op.equals("scale"))
        {
            // Only the two factors are read. JAI's "scale" also takes x and y translations and an
            // interpolation; these and the hints are ignored here.
            float sx = pb.getFloatParameter(0), sy = pb.getFloatParameter(1);
            int w = Math.max(1, Math.round(src.getWidth() * sx));
            int h = Math.max(1, Math.round(src.getHeight() * sy));
            BufferedImage dst = new BufferedImage(cm, cm.createCompatibleWritableRaster(w, h),
                                                  cm.isAlphaPremultiplied(), null);
            Graphics2D g = dst.createGraphics();
            g.drawRenderedImage(src, AffineTransform.getScaleInstance(sx, sy));
            g.dispose();
            return new PlanarImage(dst);
        }
        boolean add = op.equals("addconst");
        if(!add && !op.equals("lookup"))
            throw new IllegalArgumentException("unknown operation " + op);
        double[] c = add ? (double[])pb.getObjectParameter(0) : null;
        WritableRaster raster = src.copyData(null);
        int w = raster.getWidth(), h = raster.getHeight();
        int[] row = new int[w];
        for(int b = 0; b < raster.getNumBands(); b++)
        {
            int max = (1 << raster.getSampleModel().getSampleSize(b)) - 1;
            for(int y = 0; y < h; y++)
            {
                raster.getSamples(0, y, w, 1, b, row);
                for(int x = 0; x < w; x++)
                {
                    if(add)
                    {
                        long v = Math.round(row[x] + (c.length < raster.getNumBands() ? c[0] : c[b]));
                        row[x] = (int)Math.max(0, Math.min(max, v));
                    }
                    else
                        row[x] = ((LookupTableJAI)pb.getObjectParameter(0)).lookup(row[x]);
                }
                raster.setSamples(0, y, w, 1, b, row);
            }
        }
        return new PlanarImage(new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null));
    }

    /** "filestore": writes the image to the file in the named format (BMP, JPEG, PNG, PNM, TIFF). */
    public static PlanarImage create(String op, RenderedImage im, Object file, Object format, Object param)
    {
        if(!op.equals("filestore"))
            throw new IllegalArgumentException("unknown operation " + op);
        PlanarImage image = PlanarImage.wrapRenderedImage(im);
        try
        {
            // The encode parameter is ignored here, whereas JAI's "filestore" hands it to the
            // encoder.
            if(!ImageIO.write(image.image(), (String)format, new File((String)file)))
                throw new IllegalArgumentException("no writer for " + format);
        }
        catch(IOException e)
        {
            throw new IllegalArgumentException(file + ": " + e.getMessage());
        }
        return image;
    }
}
