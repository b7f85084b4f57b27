/*
 * Drives the viewer's jobs through the frame's own menu actions, with the frame started as
 * jimager.main starts it, and checks titles, board sizes, pixels and files on disk. Each test
 * builds its images in a fresh temporary folder. The thread that answers a job's modal dialogs is
 * started before the menu action, because that action waits on the event thread while the dialog
 * is up. Gui.done then joins that thread and rethrows what it caught. The method run after each
 * test disposes every window, so the next test starts with none.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/** One test for each job of shared/JOBS.md (11, Print, is in PrintTest), through the window. */
public class JobsTest
{
    @After
    public void close()
    {
        Gui.closeAll();
    }

    /**
     * Widths are 200 + 10·i and modification times rise by 100 seconds with i, so the last name is
     * both the widest and the newest; with three names, c is 220 wide and newest.
     */
    private static File folder(String... names) throws Throwable
    {
        File dir = Gui.folder();
        for(int i = 0; i < names.length; i++)
        {
            Gui.image(dir, names[i], 200 + 10 * i, 100);
            new File(dir, names[i]).setLastModified(1000000000000L + i * 100000L);
        }
        return dir;
    }

    /** Set Sort: by date, newest first. */
    private static Gui.Step byDateDescending()
    {
        return Gui.on(SortD.class, d -> {
            d.boxes[5].setState(true);
            d.boxes[1].setState(true);
            Gui.press(d, " Set ");
        });
    }

    /** Fills the two fields of an input dialog and sets them. */
    private static Gui.Step input(String first, String second)
    {
        return Gui.on(InputD.class, d -> {
            d.tx1.setText(first);
            d.tx2.setText(second);
            Gui.press(d, "Set");
        });
    }

    /** Save as: the file dialog chooses the name in the folder, then the questions get these answers. */
    private static void saveAs(AppFrame f, File dir, String name, Gui.Step... answers) throws Throwable
    {
        // The file dialog is always the first step, and the questions it raises follow in the
        // order the caller gives them.
        Gui.Step[] steps = new Gui.Step[answers.length + 1];
        steps[0] = Gui.on(FileD.class, d -> {
            Gui.choose(d, dir, name);
            Gui.press(d, "Save AS");
        });
        System.arraycopy(answers, 0, steps, 1, answers.length);
        // The answering thread must run before Gui.menu, which does not return while the modal
        // dialog holds the event thread.
        Thread t = Gui.answer(steps);
        Gui.menu(f, "Save as : Ctrl+S");
        Gui.done(t);
    }

    /**
     * Band 0 at (1, 1): 100 for an image from Gui.image that has not been edited.
     */
    private static int red(AppFrame f)
    {
        return f.board.getImageCore().getImage().getData().getSample(1, 1, 0);
    }

    @Test
    public void job01StartsOnTheImageArgument() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "pic.bmp", 64, 48));
        assertTrue(f.isShowing());
        // The title is the name, two spaces, then width x height in brackets.
        assertEquals("pic.bmp  (64x48)", f.getTitle());
    }

    @Test
    public void job02StartsWithoutArgumentOnTheDefaultImage()
    {
        // Both entry points run in turn. arg_img is static and may be left over from an earlier
        // test, so it is cleared before each run.
        for(Runnable main : new Runnable[] {() -> jimager.main(new String[0]), () -> StartFrame.main(new String[0])})
        {
            jimager.arg_img = null;
            main.run();
            Window[] all = Window.getWindows();
            // The last showing frame in Window.getWindows is taken as the one just started; with
            // no image argument, its board holds a 320x200 picture.
            AppFrame f = (AppFrame)Arrays.stream(all).filter(w -> w instanceof AppFrame && w.isShowing()).reduce((a, b) -> b).get();
            assertNotNull(f.board.pic);
            assertEquals(320, f.board.getsx());
            assertEquals(200, f.board.getsy());
            Gui.closeAll();
        }
    }

    @Test
    public void job03ViewsEachFormat() throws Throwable
    {
        String[] names = {"a.gif", "b.png", "c.jpg", "d.bmp", "e.tif", "f.tiff", "g.pnm", "h.ppm", "i.pgm"};
        File dir = folder(names);
        // j.bmp holds text, so it sorts after the nine images and cannot be read.
        Files.write(new File(dir, "j.bmp").toPath(), "no image".getBytes());
        AppFrame f = Gui.start(new File(dir, "a.gif"));
        Thread t = Gui.answer(Gui.answer(true));
        // Ten presses from a.gif visit b to i, then j.bmp, then come back to a.gif. The single yes
        // answers the one question raised on the pass over the list's end.
        for(int i = 0; i < names.length + 1; i++)
        {
            Gui.menu(f, "Next File : SPACE");
            int n = Arrays.asList(names).indexOf(f.name);
            // For j.bmp, whose index in names is −1, the title is the file's path instead of name
            // and size.
            Gui.title(f, n < 0 ? f.file : f.name + "  (" + (200 + 10 * n) + "x100)");
            // needJAI is expected to be false only for names starting with a, b or c (gif, png,
            // jpg), and true for the rest.
            assertEquals(f.name, "abc".indexOf(f.name.charAt(0)) < 0, f.board.needJAI);
        }
        Gui.done(t);
    }

    @Test
    public void job04WalksTheListWithWrapAround() throws Throwable
    {
        AppFrame f = Gui.start(new File(folder("a.png", "b.png", "c.png"), "b.png"));
        // From b, three steps either way pass the end once and land on b again.
        for(String item : new String[] {"Next File : SPACE", "Previous File : BSPACE"})
        {
            Thread t = Gui.answer(Gui.answer(true));
            for(int i = 0; i < 3; i++)
                Gui.menu(f, item);
            Gui.done(t);
            assertEquals("b.png", f.name);
        }
        Gui.menu(f, "Random File : X");
        assertTrue(new File(f.file).isFile());
        // A random pick can be any of the three files, so the width is read from the board; the
        // height is always 100.
        Gui.title(f, f.name + "  (" + f.board.getsx() + "x100)");
    }

    @Test
    public void job05LoadsThroughTheFileDialog() throws Throwable
    {
        File dir = folder("a.png", "b.png");
        File sub = new File(dir, "sub");
        sub.mkdir();
        Gui.image(sub, "s.png", 5, 5);
        AppFrame f = Gui.start(new File(dir, "b.png"));
        // In sub the list holds only s.png. Up a Dir goes back, and Set Sort opens SortD over the
        // file dialog; the answering steps do not wait for one dialog to close before the next.
        Thread t = Gui.answer(Gui.on(FileD.class, d -> {
            Gui.field(d, 0).setText(sub.getPath());
            Gui.press(d, "Update");
            assertArrayEquals(new String[] {"s.png"}, d.getFileList());
            Gui.press(d, "Up a Dir");
            Gui.press(d, "Set Sort");
        }), byDateDescending(), Gui.on(FileD.class, d -> {
            // Sorted newest first, b.png comes before a.png, and the sub folder is not in the
            // list.
            assertArrayEquals(new String[] {"b.png", "a.png"}, d.getFileList());
            Gui.find(d, Checkbox.class, 0).setState(true);
            Gui.choose(d, dir, "a.png");
            // With the first checkbox ticked, choosing a.png gives the dialog a picture 200 pixels
            // wide, a.png's width.
            assertEquals(200, d.getPicture().getWidth(null));
            Gui.press(d, " Load ");
        }));
        Gui.menu(f, "Load : Ctrl+L");
        Gui.done(t);
        Gui.title(f, "a.png  (200x100)");
        // The sort chosen in the dialog stays on the frame as sortorder 4 and sorttype 2.
        assertEquals(4, f.sortorder);
        assertEquals(2, f.sorttype);
    }

    @Test
    public void job06Reloads() throws Throwable
    {
        File dir = folder("a.png");
        AppFrame f = Gui.start(new File(dir, "a.png"));
        // a.png is rewritten at 50x40 behind the window, so only a fresh read can show the new
        // size.
        Gui.image(dir, "a.png", 50, 40);
        Gui.menu(f, "Reload");
        Gui.title(f, "a.png  (50x40)");
    }

    @Test
    public void job07SavesACopyAskingToOverwrite() throws Throwable
    {
        File dir = folder("a.png");
        File copy = new File(dir, "copy.png");
        AppFrame f = Gui.start(new File(dir, "a.png"));
        // The first save to copy.png adds it to the frame's file list.
        saveAs(f, dir, "copy.png", Gui.answer(true));
        assertTrue(Arrays.asList(AppFrame.filelist).contains("copy.png"));
        Files.write(copy.toPath(), "old".getBytes());
        // copy.png now exists and the save asks twice; after yes then no, copy.png holds a.png's
        // bytes in place of the text.
        saveAs(f, dir, "copy.png", Gui.answer(true), Gui.answer(false));
        byte[] a = Files.readAllBytes(new File(dir, "a.png").toPath());
        assertArrayEquals(a, Files.readAllBytes(copy.toPath()));
        // Saving a.png onto itself leaves its bytes unchanged.
        saveAs(f, dir, "a.png", Gui.answer(true), Gui.answer(false));
        assertArrayEquals("onto itself", a, Files.readAllBytes(new File(dir, "a.png").toPath()));
        File here = new File("job07.png");
        try
        {
            Gui.edt(() -> {
                try
                {
                    // Runnable cannot throw IOException, so it is wrapped unchecked; Gui.edt
                    // rethrows whatever the job threw.
                    new OWF(f).copy(copy.getPath(), here.getPath());
                }
                catch(IOException e)
                {
                    throw new UncheckedIOException(e);
                }
            });
            // A target with no folder part lands in the working directory; the finally block
            // removes it from there.
            assertArrayEquals("a name with no folder: into the working one", a, Files.readAllBytes(here.toPath()));
        }
        finally
        {
            here.delete();
        }
    }

    @Test
    public void job08RenamesIntoAnotherFolder() throws Throwable
    {
        File dir = folder("a.png", "b.png");
        File sub = new File(dir, "sub");
        sub.mkdir();
        AppFrame f = Gui.start(new File(dir, "a.png"));
        Thread t = Gui.answer(Gui.on(FileD.class, d -> {
            Gui.choose(d, sub, "moved.png");
            Gui.press(d, "Rename");
        }), Gui.answer(true));
        Gui.menu(f, "Rename : Ctrl+R");
        Gui.done(t);
        // The renamed file has left the shown folder, so only b.png stays in the list.
        assertTrue(new File(sub, "moved.png").isFile());
        assertArrayEquals(new String[] {"b.png"}, AppFrame.filelist);
    }

    @Test
    public void job09RenamesAllSortedIntoAChosenFolder() throws Throwable
    {
        File dir = folder("a.png", "b.png", "c.png");
        File out = Gui.folder();
        AppFrame f = Gui.start(new File(dir, "a.png"));
        Thread t = Gui.answer(Gui.on(RenameD.class, d -> {
            // The second field takes the target folder; Sort opens SortD over RenameD before the
            // prefix is set.
            Gui.field(d, 1).setText(out.getPath());
            Gui.press(d, "Sort");
        }), byDateDescending(), Gui.on(RenameD.class, d -> {
            Gui.field(d, 2).setText("n");
            Gui.press(d, "Rename all");
        }));
        Gui.menu(f, "Rename all files");
        Gui.done(t);
        // All three files moved out, which leaves the shown folder's list empty.
        assertEquals(0, AppFrame.filelist.length);
        for(int i = 0; i < 3; i++)
            assertEquals("newest first", 220 - 10 * i, ImageIO.read(new File(out, "n" + i + ".png")).getWidth());
    }

    @Test
    public void job10DeletesTheFile() throws Throwable
    {
        File dir = folder("a.png", "b.png");
        AppFrame f = Gui.start(new File(dir, "a.png"));
        Thread t = Gui.answer(Gui.answer(true));
        Gui.menu(f, "Delete : Ctrl+D");
        Gui.done(t);
        assertFalse(new File(dir, "a.png").exists());
        assertArrayEquals(new String[] {"b.png"}, AppFrame.filelist);
    }

    @Test
    public void job12RunsAndStopsTheSlideshow() throws Throwable
    {
        AppFrame f = Gui.start(new File(folder("a.png", "b.png", "c.png"), "a.png"));
        // The text field gets 0.2 and the seventh box is ticked before Set.
        Thread t = Gui.answer(Gui.on(OptionD.class, d -> {
            d.txt.setText("0.2");
            d.box[6].setState(true);
            Gui.press(d, "  Set  ");
        }));
        Gui.menu(f, "Set Slideshow");
        Gui.done(t);
        Gui.menu(f, "Run Slideshow : S");
        // Waits up to 5 seconds for the show to move off a.png.
        for(int i = 0; i < 100 && f.name.equals("a.png"); i++)
            Thread.sleep(50);
        assertTrue(f.activeSlideshow());
        Gui.menu(f, "Stop Slideshow : E");
        for(int i = 0; i < 100 && f.activeSlideshow(); i++)
            Thread.sleep(50);
        assertFalse(f.activeSlideshow());
        String shown = f.name;
        // A second with no change of name shows that no slide follows Stop.
        Thread.sleep(1000);
        assertEquals("stopped", shown, f.name);
        assertFalse(f.getTitle().startsWith("Slideshow"));
    }

    @Test
    public void job13ZoomsBySetSteps() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 80, 40));
        Thread t = Gui.answer(input("100", "50"));
        Gui.menu(f, "Set Zoom");
        Gui.done(t);
        // With the steps set to 100 and 50, zoom in takes 80x40 to 160x80, and zoom out takes 160
        // back to 80.
        Gui.menu(f, "Zoom In : +");
        assertEquals(160, f.board.getsx());
        assertEquals(80, f.board.getsy());
        Gui.menu(f, "Zoom Out : -");
        assertEquals(80, f.board.getsx());
    }

    @Test
    public void job14ChangesTheViewSize() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 80, 40));
        // The board is forced to 100x100 so that each default shows: Default Horizontal keeps the
        // height of 100 and gives the width at the image's 80:40 ratio, 200.
        f.board.setsxy(100, 100);
        Gui.menu(f, "Default Horizontal");
        assertEquals(200, f.board.getsx());
        f.board.setsxy(100, 100);
        Gui.menu(f, "Default Vertical");
        // Default Vertical keeps the width of 100 and gives the height 100·40/80 = 50.
        assertEquals(50, f.board.getsy());
        Gui.menu(f, "Fit to desktop : ENTER");
        // The expected width holds for a desktop 1280 pixels wide, less the frame's edge.
        assertEquals(1280 - f.edgeX, f.board.getsx());
        Gui.menu(f, "Original Size : *");
        assertEquals(80, f.board.getsx());
        assertEquals(40, f.board.getsy());
    }

    @Test
    public void job15PansByDraggingAndResizesWithTheFrame() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 2000, 1600));
        Gui.edt(() -> {
            // Pressing at (200, 200) and dragging to (150, 170) moves the view origin by the
            // mouse's change, −50 and −30.
            f.board.mousePressed(new MouseEvent(f.board, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 200, 1, false));
            f.board.mouseDragged(new MouseEvent(f.board, MouseEvent.MOUSE_DRAGGED, 0, 0, 150, 170, 0, false));
        });
        assertEquals(-50, f.board.x0);
        assertEquals(-30, f.board.y0);
        Gui.closeAll();
        AppFrame g = Gui.start(Gui.image(Gui.folder(), "b.png", 300, 200));
        Gui.edt(() -> {
            // Drag resizing is turned on through its checkbox and setSizeDrag. When the frame is
            // then made 400 wide, the board's image width follows to 400 and its height matches
            // the board component's height.
            g.sizedrag.setState(true);
            g.setSizeDrag();
        });
        Gui.edt(() -> g.setSize(400, 250));
        Gui.settle(g);
        assertEquals(400, g.board.getsx());
        assertEquals(g.board.getHeight(), g.board.getsy());
    }

    @Test
    public void job16SetsTheImageSize() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 80, 40));
        Thread t = Gui.answer(input("50", "60"));
        Gui.menu(f, "Set Size");
        Gui.done(t);
        // The set size shows in the title as 50x60.
        Gui.title(f, "a.png  (50x60)");
    }

    @Test
    public void job17ChangesBrightnessAndContrast() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 20, 10));
        Thread t = Gui.answer(Gui.on(BrightD.class, d -> {
            // A slider value of 50 takes red from 100 to 150 and sets needJAI.
            d.adjustmentValueChanged(new AdjustmentEvent(d.bscroll, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 50));
            Gui.press(d, " OK ");
        }));
        Gui.menu(f, "Brightness");
        Gui.done(t);
        assertTrue(f.board.needJAI);
        assertEquals(150, red(f));
        t = Gui.answer(Gui.on(ContrastD.class, d -> {
            d.automat.setState(false);
            d.bscroll.setValue(100);
            Gui.press(d, " OK ");
        }));
        Gui.menu(f, "Contrast");
        Gui.done(t);
        // Contrast starts from the brightened 150: 150 + 100·sin(3.675 − 3.14) = 150 + 50.98, cast
        // to 200.
        int contrasted = (int)(150 + 100 * Math.sin(0.0245 * 150 - 3.14));
        assertEquals(contrasted, red(f));
        t = Gui.answer(Gui.on(BrightD.class, d -> {
            // A slider move followed by Cancel must leave the contrasted value.
            d.adjustmentValueChanged(new AdjustmentEvent(d.bscroll, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 30));
            Gui.press(d, "Cancel");
        }));
        Gui.menu(f, "Brightness");
        Gui.done(t);
        assertEquals(contrasted, red(f));
    }

    @Test
    public void job18WritesWithTheChanges() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 40, 30));
        ImageCore core = f.board.getImageCore();
        // A snapshot is stored, brightened by 50 to 150, needJAI is set and the board is sized
        // 20x15, so the written file can show both changes.
        core.storeImage(f.file, false);
        core.setRGB(50, 50, 50);
        core.brightness();
        f.board.needJAI = true;
        f.board.setsxy(20, 15);
        File out = Gui.folder();
        // The BMP job raises a question first, then the file dialog; the output must come out
        // 20x15 with red 150.
        Thread t = Gui.answer(Gui.answer(true), Gui.on(FileD.class, d -> {
            Gui.choose(d, out, "w.bmp");
            Gui.press(d, "Write");
        }));
        Gui.menu(f, "BMP");
        Gui.done(t);
        BufferedImage w = Gui.written(new File(out, "w.bmp"));
        assertEquals(20, w.getWidth());
        assertEquals(15, w.getHeight());
        assertEquals(150, w.getRaster().getSample(1, 1, 0));
    }

    @Test
    public void job19ShowsTheAboutBox() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 20, 10));
        Thread t = Gui.answer(Gui.on(AboutD.class, d -> d.quit()));
        Gui.menu(f, "About JImager");
        Gui.done(t);
    }

    @Test
    public void job20QuitSavesTheSettingsForTheNextStart() throws Throwable
    {
        File image = Gui.image(Gui.folder(), "a.png", 20, 10);
        // The child process starts on the image, sets zoomin to 1.25 and quits, writing the
        // settings file into the user.home it shares with this JVM.
        Process p = Gui.child("quit", image.getPath(), "1.25");
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        // Null settings keep the child's file, so the new window reads zoomin 1.25 from it.
        assertEquals(1.25, Gui.start(image, null).zoomin, 1e-9);
    }

    @Test
    public void job21ColorDialogMainEndsAfterCancel() throws Throwable
    {
        Process p = Gui.child("colord");
        // The process is killed whatever happened, so no JVM is left behind; ended is asserted
        // afterwards.
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        p.destroyForcibly();
        assertTrue(ended);
    }
}
