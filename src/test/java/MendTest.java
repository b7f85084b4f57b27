import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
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
            Gui.field(d, 2).setText("img");
            Gui.press(d, "Rename all");
        }), Gui.answer(true));
        Gui.menu(f, "Rename all files");
        Gui.done(t);
        assertEquals("[img0.png, img1.png, img2.png]", Arrays.toString(AppFrame.filelist));
        key(f, 0, KeyEvent.VK_SPACE, ' ');
        assertTrue(new File(f.file).isFile());
        assertNotNull(f.board.pic);
    }

    @Test
    public void shiftedPlusAndStarZoomInAndRestore() throws Throwable
    {
        AppFrame f = Gui.start(Gui.image(Gui.folder(), "a.png", 80, 40));
        key(f, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
        key(f, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_EQUALS, '+');
        assertEquals(120, f.board.getsx());
        f.keyReleased(null);
        key(f, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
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
        f.board.update(shown.createGraphics());
        int background = shown.getRGB(300, 190), ink = 0;
        for(int x = 10; x < 120; x++)
            for(int y = 5; y < 22; y++)
                ink += shown.getRGB(x, y) != background ? 1 : 0;
        assertTrue("unknown format drawn", ink > 20);
        assertEquals(text.getPath(), f.getTitle());
    }
}
