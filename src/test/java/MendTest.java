/*
 * Checks edge cases of the jobs through the frame as jimager builds it, with modal dialogs
 * answered by Gui.answer threads as in the job tests. Key presses go straight to the frame's
 * keyPressed on the event thread, with the board as source, so the frame's own key handling
 * decides each result. Every test disposes all windows afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The faults seen when running the jobs, each through the window as the program builds it. */
public class MendTest
{
    @After
    public void close()
    {
        Gui.closeAll();
    }

    static void key(AppFrame f, int modifiers, int code, char c) throws Throwable
    {
        Gui.edt(() -> f.keyPressed(new KeyEvent(f.board, KeyEvent.KEY_PRESSED, 0, modifiers, code, c)));
    }

    @Test
    public void renameAllInTheShownFolderAsksAndRefreshesTheList() throws Throwable
    {
        File dir = Gui.folder();
        for(String n : new String[] {"a.png", "b.png", "c.png"})
            Gui.image(dir, n, 20, 10);
        AppFrame f = Gui.start(new File(dir, "b.png"));
        Thread t = Gui.answer(Gui.on(RenameD.class, d -> {
            // Only the prefix is set, so the files are renamed within the shown folder; the
            // question that follows is answered yes.
            Gui.field(d, 2).setText("img");
            Gui.press(d, "Rename all");
        }), Gui.answer(true));
        Gui.menu(f, "Rename all files");
        Gui.done(t);
        // The list is rebuilt from the new names, so the Space that follows loads a file that
        // exists and a picture.
        assertEquals("[img0.png, img1.png, img2.png]", Arrays.toString(AppFrame.filelist));
        key(f, 0, KeyEvent.VK_SPACE, ' ');
        assertTrue(new File(f.file).isFile());
        assertNotNull(f.board.pic);
    }

    @Test
    public void shiftedPlusAndStarZoomInAndRestore() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 80, 40));
        // Shift is pressed alone first, then '+' arrives as VK_EQUALS with Shift down; the width
        // goes from 80 to 120.
        key(f, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
        key(f, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_EQUALS, '+');
        assertEquals(120, f.board.getsx());
        // keyReleased is called with a null event, which the handler has to accept.
        f.keyReleased(null);
        key(f, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
        // '*' on VK_8 with Shift down restores the original width of 80.
        key(f, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_8, '*');
        assertEquals(80, f.board.getsx());
    }

    @Test
    public void aFileThatCannotBeShownGetsItsText() throws Throwable
    {
        File text = new File(Gui.folder(), "x.jpg");
        Files.write(text.toPath(), "no image".getBytes());
        AppFrame f = Gui.start(text);
        BufferedImage shown = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        // The board paints into a 320x200 image. The pixel at (300, 190) is taken as background,
        // and more than 20 pixels in x 10–119, y 5–21 must differ from it, where the text is
        // drawn.
        f.board.update(shown.createGraphics());
        int background = shown.getRGB(300, 190), ink = 0;
        for(int x = 10; x < 120; x++)
            for(int y = 5; y < 22; y++)
                ink += shown.getRGB(x, y) != background ? 1 : 0;
        assertTrue("unknown format drawn", ink > 20);
        // The title is the file's path, not name and size.
        assertEquals(text.getPath(), f.getTitle());
    }

    @Test
    public void renameOntoAnExistingFileKeepsBothOnNoAndReplacesOnYes() throws Throwable
    {
        File dir = Gui.folder();
        File alpha = Gui.image(dir, "alpha.png", 20, 10), charlie = Gui.image(dir, "charlie.gif", 30, 10);
        byte[] was = Files.readAllBytes(alpha.toPath()), old = Files.readAllBytes(charlie.toPath());
        AppFrame f = Gui.start(alpha);
        Thread t = Gui.answer(Gui.answer(false));
        // Answering no leaves both files as they were.
        Gui.edt(() -> new OWF(f).rename(alpha.getPath(), charlie.getPath()));
        Gui.done(t);
        assertArrayEquals(was, Files.readAllBytes(alpha.toPath()));
        assertArrayEquals(old, Files.readAllBytes(charlie.toPath()));
        t = Gui.answer(Gui.answer(true));
        // Answering yes puts alpha's bytes into charlie.gif unchanged, though the extension
        // differs, and alpha is gone.
        Gui.edt(() -> new OWF(f).rename(alpha.getPath(), charlie.getPath()));
        Gui.done(t);
        assertFalse(alpha.exists());
        assertArrayEquals(was, Files.readAllBytes(charlie.toPath()));
    }

    @Test
    public void enterOnSetSetsTheSize() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 80, 40));
        Thread t = Gui.answer(Gui.on(InputD.class, d -> {
            d.tx1.setText("50");
            d.tx2.setText("60");
            // Every key listener of the Set button gets the Enter press directly, so the test
            // passes only if one of them sets the size.
            for(KeyListener k : d.set.getKeyListeners())
                k.keyPressed(new KeyEvent(d.set, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        }));
        Gui.menu(f, "Set Size");
        Gui.done(t);
        assertEquals("50x60", f.board.getsx() + "x" + f.board.getsy());
    }

    @Test
    public void withDragResizingOnTheProgramsOwnSizingIsNoDrag() throws Throwable
    {
        File image = Gui.image(Gui.folder(), "a.png", 640, 480);
        String[] zoom = {"Zoom Out : -", "Zoom Out : -", "Zoom In : +", "Zoom In : +"};
        // Widths: 640·0.8 = 512, 512·0.8 = 409.6 → 410, 410·1.5 = 615, 615·1.5 = 922.5 → 923. Each
        // height is the width times 480/640, so 410 gives 307.5 → 308.
        String[] size = {"512x384", "410x308", "615x461", "923x692"};
        // Six runs, each started afresh, must all give exactly these sizes, so no resize made by
        // the program itself may be taken as a drag.
        for(int run = 0; run < 6; run++)
        {
            // Deleting the settings file makes the defaults apply, and drag resizing is on among
            // them.
            new File(Gui.HOME, ".jimager").delete();
            AppFrame f = Gui.start(image, null);
            assertTrue(f.size_drag);
            assertEquals("start", "640x480", f.board.getsx() + "x" + f.board.getsy());
            for(int i = 0; i < zoom.length; i++)
            {
                Gui.menu(f, zoom[i]);
                assertEquals(zoom[i], size[i], f.board.getsx() + "x" + f.board.getsy());
            }
            Gui.closeAll();
        }
    }
}
