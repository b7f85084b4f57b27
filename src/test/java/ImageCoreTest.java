/*
 * Exercises ImageCore on its own, without a window: reading, brightness and contrast against a
 * stored snapshot, resizing by factors, and writing each format with a size change. Every image
 * comes from Gui.image, filled with the single colour (100, 150, 200). Sample (1, 1) of band 0 is
 * therefore 100 until an edit changes it, and red reads exactly that sample.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;

/** ImageCore as the program uses it, through the imaging-library stand-in. */
public class ImageCoreTest
{
    private static int red(ImageCore core)
    {
        return core.getImage().getData().getSample(1, 1, 0);
    }

    @Test
    public void readsAnImageAndIsNullAfterAnUnreadableFile() throws Exception
    {
        File dir = Gui.folder();
        ImageCore core = new ImageCore();
        core.readImage(Gui.image(dir, "a.bmp", 30, 20).getPath());
        assertFalse(core.isNull());
        assertEquals(30, core.getsx());
        assertEquals(20, core.getsy());
        File text = new File(dir, "x.tif");
        Files.write(text.toPath(), "no image".getBytes());
        // A text file named .tif, and then a missing file, each leave the core null after the
        // earlier good read, so a failed read does not keep the last image.
        core.readImage(text.getPath());
        assertTrue(core.isNull());
        core.readImage(new File(dir, "missing.bmp").getPath());
        assertTrue(core.isNull());
    }

    @Test
    public void brightnessAndContrastStartFromTheSnapshot() throws Exception
    {
        ImageCore core = new ImageCore();
        core.storeImage(Gui.image(Gui.folder(), "a.png", 4, 4).getPath(), false);
        // An offset of 50 per band is applied twice, yet red is 150, not 200: each brightness call
        // starts from the snapshot taken by storeImage, not from the last result.
        core.setRGB(50, 50, 50);
        core.brightness();
        core.brightness();
        assertEquals(150, red(core));
        core.setRGB(200, 200, 200);
        // 100 + 200 = 300 is above the band's top, so the sample comes out as 255.
        core.brightness();
        assertEquals("clamped to the band's range", 255, red(core));
        core.setContrast(40);
        core.contrast();
        core.contrast();
        // Traced once from the snapshot's 100: 100 + 40·sin(2.45 − 3.14) = 100 − 25.46, cast to
        // 74. The second call gives the same value, so contrast also restarts from the snapshot.
        assertEquals((int)(100 + 40 * Math.sin(0.0245 * 100 - 3.14)), red(core));
        core.reStoreImage();
        assertEquals(100, red(core));
    }

    @Test
    public void resizesByTheGivenFactors() throws Exception
    {
        ImageCore core = new ImageCore();
        core.readImage(Gui.image(Gui.folder(), "a.png", 40, 30).getPath());
        // 40·0.5 = 20 wide and 30·2.0 = 60 high.
        assertEquals(20, core.getResizedImage(core.getImage(), 0.5, 2.0).getWidth());
        assertEquals(60, core.getResizedImage(core.getImage(), 0.5, 2.0).getHeight());
    }

    @Test
    public void writesEachFormatWithTheSizeChange() throws Exception
    {
        File dir = Gui.folder();
        String src = Gui.image(dir, "a.png", 40, 30).getPath();
        Hashtable<String, Double> changes = new Hashtable<>();
        changes.put("scalex", 0.5);
        changes.put("scaley", 2.0);
        for(String type : new String[] {"BMP", "JPEG", "PNG", "PNM", "TIFF"})
        {
            File out = new File(dir, "out." + type);
            // Gui.written polls because the file may still be in writing after writeImage returns.
            // The reader's format names are then checked, so each output must really be the asked
            // type, not just a file with that extension.
            assertTrue(new ImageCore().writeImage(src, out.getPath(), type, false, changes));
            assertEquals(20, Gui.written(out).getWidth());
            assertEquals(60, Gui.written(out).getHeight());
            try(ImageInputStream in = ImageIO.createImageInputStream(out))
            {
                String[] names = ImageIO.getImageReaders(in).next().getOriginatingProvider().getFormatNames();
                assertTrue(type, Arrays.stream(names).anyMatch(type::equalsIgnoreCase));
            }
        }
        File taken = new File(dir, "taken.bmp");
        taken.mkdir();
        new File(taken, "keep").createNewFile();
        // A non-empty folder at the target path makes writeImage report false rather than throw.
        assertFalse("a folder in the way", new ImageCore().writeImage(src, taken.getPath(), "BMP", false, changes));
    }
}
