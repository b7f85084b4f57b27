/*
 * Tests the orders given by FileSort and LengthSort, which extensions FileFilter accepts and which
 * it flags with needJAI, digit padding in ExtMath.addDigitRem, OWF's renaming and settings file,
 * and AppFrame's fallback on bad config values. Each sorter is a Thread built on the names array;
 * sorted runs it on the calling thread and reads the same array back, so the sort works in place.
 * Dialogs that OWF opens are answered on another thread from Gui.answer.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The rules the jobs rest on: sorting, the file filter, numbering, the settings file. */
public class RulesTest
{
    @After
    public void close()
    {
        Gui.closeAll();
    }

    private static String sorted(Thread sort, String[] names)
    {
        // run, not start, so the sort finishes before the array is printed.
        sort.run();
        return Arrays.toString(names);
    }

    @Test
    public void fileSortOrdersByNameOrExtensionBothWays()
    {
        String[] n = {"b.png", "ab.jpg", "c.gif", "a.png", "a.bmp"};
        assertEquals("[a.bmp, a.png, ab.jpg, b.png, c.gif]", sorted(new FileSort(n, FileSort.NAME, StrSort.ASCENDING), n));
        assertEquals("[c.gif, b.png, ab.jpg, a.png, a.bmp]", sorted(new FileSort(n, FileSort.NAME, StrSort.DESCENDING), n));
        // Ties on an extension go by name in the same direction: a.png before b.png ascending,
        // after it descending.
        assertEquals("[a.bmp, c.gif, ab.jpg, a.png, b.png]", sorted(new FileSort(n, FileSort.EXTENSION, StrSort.ASCENDING), n));
        assertEquals("[b.png, a.png, ab.jpg, c.gif, a.bmp]", sorted(new FileSort(n, FileSort.EXTENSION, StrSort.DESCENDING), n));
    }

    @Test
    public void lengthSortOrdersByLengthOrDate() throws Exception
    {
        File dir = Gui.folder();
        String[] n = {"a", "b", "c"};
        int[] length = {2, 3, 1};
        for(int i = 0; i < 3; i++)
        {
            Files.write(new File(dir, n[i]).toPath(), new byte[length[i]]);
            // A longer file gets an older time: lengths 2, 3, 1 make b the oldest and c the
            // newest, so length ascending and date descending both give c, a, b.
            new File(dir, n[i]).setLastModified(1000000000000L - length[i] * 100000L);
        }
        assertEquals("[c, a, b]", sorted(new LengthSort(n, dir.getPath(), LengthSort.LENGTH, LengthSort.ASCENDING), n));
        assertEquals("[c, a, b]", sorted(new LengthSort(n, dir.getPath(), LengthSort.DATE, LengthSort.DESCENDING), n));
        assertEquals("[b, a, c]", sorted(new LengthSort(n, dir.getPath(), LengthSort.DATE, LengthSort.ASCENDING), n));
    }

    @Test
    public void fileFilterKnowsTheExtensionsAndWhichNeedTheImagingPath() throws Exception
    {
        File dir = Gui.folder();
        // A folder with an image name must still be refused.
        new File(dir, "d.png").mkdir();
        FileFilter filter = new FileFilter();
        for(String name : new String[] {"a.jpg", "a.JPEG", "a.jpe", "a.gif", "a.PNG"})
        {
            assertTrue(name, filter.accept(dir, name));
            // needJAI is read after each accept and reflects the name just accepted; upper-case
            // extensions count too.
            assertFalse(name, filter.needJAI());
        }
        for(String name : new String[] {"a.bmp", "a.TIF", "a.tiff", "a.fpx", "a.pnm", "a.ppm", "a.pgm"})
        {
            assertTrue(name, filter.accept(dir, name));
            assertTrue(name, filter.needJAI());
        }
        assertFalse(filter.accept(dir, "a.txt"));
        assertFalse("a folder", filter.accept(dir, "d.png"));
    }

    @Test
    public void addDigitRemPadsToTheDigitsOfTheCount()
    {
        // A count of 100 has three digits, so 7 becomes 007; a count of 9 leaves 3 alone, and 123
        // is not cut to the two digits of 10.
        assertEquals("007", ExtMath.addDigitRem(100, 7));
        assertEquals("3", ExtMath.addDigitRem(9, 3));
        assertEquals("123", ExtMath.addDigitRem(10, 123));
    }

    @Test
    public void renameAllNumbersInSortOrderAndRefusesAMissingFolder() throws Throwable
    {
        File dir = Gui.folder();
        for(int i = 0; i < 10; i++)
            Gui.image(dir, (char)('j' - i) + ".gif", 10 + i, 10);
        OWF owf = new OWF(new Frame());
        // The InfoD shown for the missing folder is closed by quitting it; nothing may be renamed.
        Thread t = Gui.answer(Gui.on(InfoD.class, d -> d.quit()));
        assertFalse(owf.renameAll(new File(dir, "missing").getPath(), dir.getPath(), "n", (byte)1, (byte)1));
        Gui.done(t);
        assertEquals(10, dir.list().length);
        // Ten files take two digits, n00 to n09, and name order puts a.gif first.
        assertTrue(owf.renameAll(dir.getPath(), dir.getPath(), "n", FileSort.NAME, StrSort.ASCENDING));
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals("n00.gif", names[0]);
        assertEquals("n09.gif", names[9]);
        assertEquals("a.gif, the widest, first", 19, Gui.written(new File(dir, "n00.gif")).getWidth());
    }

    @Test
    public void settingsFileReadsBackAsWritten() throws Exception
    {
        // Covers a non-ASCII path, an empty value and a value with a space.
        String[] values = {"/tmp/dé/", "", "a b", "50"};
        // A copy is written so the expected array stays separate from the one passed in.
        new OWF(null).writeProperties(values.clone());
        String[] read = new String[values.length];
        new OWF(null).readProperties(read);
        assertArrayEquals(values, read);
    }

    @Test
    public void configFallsBackOnBadZoomAndSortValues() throws Throwable
    {
        File image = Gui.image(Gui.folder(), "a.png", 20, 10);
        // Both strings carry values AppFrame must reject, a negative or non-numeric number and
        // out-of-range sort codes, and each must yield the defaults checked below.
        for(String bad : new String[] {"/#null#null#-5#20#9#2#", "/#null#null#x#20#1#7#"})
        {
            AppFrame f = Gui.start(image, bad + "true#5500#8#11#true#true#true#false#");
            assertEquals(1.5, f.zoomin, 1e-9);
            assertEquals(0.8, f.zoomout, 1e-9);
            assertEquals(1, f.sortorder);
            assertEquals(1, f.sorttype);
            // A name not found gives the array length, 2; matching ignores case, so b.png finds
            // B.PNG at 1.
            assertEquals("missing name", 2, f.findIndex("none.png", new String[] {"a.png", "B.PNG"}));
            assertEquals(1, f.findIndex("b.png", new String[] {"a.png", "B.PNG"}));
            Gui.closeAll();
        }
    }
}
