/*
 * Checks how ImagePrint places an image on a Letter page under each size option, that ImagePrint
 * and PrintFrame cope when no printer fits the options, and that a print started from the app's
 * menu reaches the printer queue. drawn renders page 0 into a white bitmap and returns the box of
 * non-white pixels. The dialog tests start an answering thread with Gui.answer before the step
 * that opens the dialog, then wait on it with Gui.done. Tests that need a printer are skipped when
 * no default print service exists, and every window is closed after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.media.jai.JAI;
import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.NumberUp;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/** ImagePrint's page and scale rules, and the Print job (job 11) on the stand-in printer. */
public class PrintTest
{
    /** Where stubs/printer.sh has its queue write the jobs. */
    static final File PRINTED = new File("/tmp/printer/printed.ps");

    @After
    public void close()
    {
        Gui.closeAll();
    }

    /** The area of a Letter page that ImagePrint draws on, for an image of w x h. */
    private static Rectangle drawn(byte size, int w, int h) throws Exception
    {
        // The JobName set here is the title that job11PrintsThroughThePrintDialog later looks for
        // in the PostScript output.
        PrintOptions pr = new PrintOptions();
        pr.add(new JobName("JImager print job", null));
        pr.addImageSize(new Dimension(w, h));
        pr.addPlanarImage(JAI.create("fileload", Gui.image(Gui.folder(), "a.png", w, h).getPath()));
        pr.add(OrientationRequested.PORTRAIT);
        pr.addPrintSize(size);
        // startPrint is overridden to do nothing, so only print(g, pf, page) is exercised.
        ImagePrint print = new ImagePrint(pr, false) {
            public void startPrint() {}
        };
        // 612 x 792 points is a Letter sheet of 8.5 x 11 inches at 72 points per inch.
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        // A default PageFormat is Letter portrait with one-inch margins, so its printable area is
        // 468 x 648 starting at (72, 72).
        PageFormat pf = new PageFormat();
        // The image fills one page, so page index 1 must be refused before page 0 is drawn.
        assertEquals(Printable.NO_SUCH_PAGE, print.print(g, pf, 1));
        assertEquals(Printable.PAGE_EXISTS, print.print(g, pf, 0));
        Rectangle r = null;
        // The bounding box grows one pixel at a time and stays null if nothing was drawn.
        for(int x = 0; x < 612; x++)
            for(int y = 0; y < 792; y++)
                if(page.getRGB(x, y) != Color.white.getRGB())
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
        return r;
    }

    @Test
    public void drawsAtOwnSizeFittedOrStretchedOnThePrintableArea() throws Exception
    {
        // NORMAL keeps 200 x 100; BEST_FIT scales 400 x 100 by 468/400 = 1.17 to 468 x 117 and 100
        // x 400 by 648/400 = 1.62 to 162 x 648; STRETCH fills all 468 x 648 whatever the image's
        // aspect.
        assertEquals(new Rectangle(72, 72, 200, 100), drawn(PrintOptions.NORMAL, 200, 100));
        assertEquals("wide: to the width", new Rectangle(72, 72, 468, 117), drawn(PrintOptions.BEST_FIT, 400, 100));
        assertEquals("tall: to the height", new Rectangle(72, 72, 162, 648), drawn(PrintOptions.BEST_FIT, 100, 400));
        assertEquals(new Rectangle(72, 72, 468, 648), drawn(PrintOptions.STRETCH, 200, 100));
    }

    @Test
    public void withNoPrinterForTheOptionsNothingIsPrintedAndNothingThrows()
    {
        PrintOptions pr = new PrintOptions();
        // Four pages a sheet is asked for so that the lookup finds no service.
        pr.add(new NumberUp(4));
        assertEquals("no printer here prints four pages a sheet", 0,
                PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, pr).length);
        new ImagePrint(pr, false);
        new ImagePrint(pr, true);
        assertNull(new PrintFrame(pr).service);
    }

    @Test
    public void printFrameHandsBackThePrinterChosenOrNullOnCancel() throws Throwable
    {
        Assume.assumeTrue("no printer: run stubs/printer.sh", PrintServiceLookup.lookupDefaultPrintService() != null);
        // Runs once per button; only Print should hand back a service.
        for(String button : new String[] {"Cancel", "Print"})
        {
            // Clicks the first button of the dialog whose text matches.
            Thread t = Gui.answer(Gui.on(JDialog.class, d -> {
                for(int i = 0; ; i++)
                    if(Gui.find(d, JButton.class, i).getText().equals(button))
                    {
                        Gui.find(d, JButton.class, i).doClick();
                        return;
                    }
            }));
            // A one-element array lets the lambda on the event thread store the frame.
            PrintFrame[] frame = new PrintFrame[1];
            Gui.edt(() -> frame[0] = new PrintFrame(new PrintOptions()));
            Gui.done(t);
            // The button name is the failure message.
            assertEquals(button, button.equals("Print"), frame[0].service != null);
        }
    }

    @Test
    public void job11PrintsThroughThePrintDialog() throws Throwable
    {
        Assume.assumeTrue("no printer: run stubs/printer.sh", PrintServiceLookup.lookupDefaultPrintService() != null);
        // Removes earlier output so an old job cannot satisfy the check.
        PRINTED.delete();
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.bmp", 320, 240));
        Thread t = Gui.answer(Gui.on(PrintD.class, d -> {
            d.box[1].setState(true);
            d.box[3].setState(true);
            Gui.press(d, "Print");
        }));
        Gui.menu(f, "Print");
        Gui.done(t);
        String job = "";
        // Polls every 200 ms, up to 100 times, about 20 seconds in all; bytes are read as
        // ISO-8859-1 so each maps to one character.
        for(int i = 0; i < 100 && !job.contains("%%Title: (JImager print job)"); i++, Thread.sleep(200))
            job = PRINTED.canRead() ? new String(Files.readAllBytes(PRINTED.toPath()), "ISO-8859-1") : "";
        assertTrue(job.contains("%%Title: (JImager print job)"));
    }
}
