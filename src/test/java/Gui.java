import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.List;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** Test helper: makes images, starts the viewer's window as main does and answers its dialogs. */
class Gui
{
    /**
     * Set by the answering thread, or by a step's act on the event thread, and read by the test
     * thread, so it is volatile. Each answer call clears it, so it holds only the latest run's
     * throw.
     */
    static volatile Throwable failure;
    /**
     * Counts the steps of the latest answer call that have not yet run on the event thread. A step
     * that throws still counts down.
     */
    static final AtomicInteger pending = new AtomicInteger();
    /**
     * The latest answering thread. An older one stops once it sees this change, so two never
     * answer at once.
     */
    static volatile Thread current;
    /**
     * The settings file .jimager is written here. Child JVMs are given the same home.
     */
    static final File HOME = new File(System.getProperty("user.home"));

    static File folder() throws IOException
    {
        return Files.createTempDirectory("jimager").toFile();
    }

    /** A one-colour image, written in the format its extension names. */
    static File image(File dir, String name, int w, int h) throws IOException
    {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        // Red 100 is the value the brightness and contrast tests count from.
        g.setColor(new Color(100, 150, 200));
        g.fillRect(0, 0, w, h);
        // A name with no dot gives the whole name, since lastIndexOf returns -1.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        // "jpg" becomes "jpeg" and "tif" becomes "tiff". Any other extension starting with "p"
        // except "png" (pnm, ppm, pgm) becomes "pnm", so "h.ppm" is written as PNM.
        String format = ext.equals("jpg") ? "jpeg" : ext.equals("tif") ? "tiff" : ext.startsWith("p") && !ext.equals("png") ? "pnm" : ext;
        File f = new File(dir, name);
        // ImageIO.write returns false when no writer takes the format, so a missing file fails
        // here rather than later.
        if(!ImageIO.write(im, format, f))
            throw new IOException("no writer for " + name);
        return f;
    }

    /**
     * The settings the tests start with: the defaults, but "Resize image by dragging frame" off, so
     * that only the jobs size the image.
     */
    static final String SETTINGS = "/#null#null#50#20#1#1#true#5500#8#11#true#true#true#false#";

    static AppFrame start(File image) throws Throwable
    {
        return start(image, SETTINGS);
    }

    /** The image in the file, once a writer on another thread has written it whole. */
    static BufferedImage written(File f) throws Exception
    {
        // Up to 101 reads, 100 ms apart. Before the last read, a null or a failed read only means
        // the file is not whole yet.
        for(int i = 0; ; i++)
        {
            try
            {
                BufferedImage im = ImageIO.read(f);
                if(im != null || i == 100)
                    return im;
            }
            catch(Exception e)
            {
                if(i == 100)
                    throw e;
            }
            Thread.sleep(100);
        }
    }

    /** Starts the window on an image (null: no argument) as jimager.main does, with these settings (null: as they are). */
    static AppFrame start(File image, String settings) throws Throwable
    {
        // With null the file stays as an earlier run, such as a child JVM, saved it.
        if(settings != null)
        {
            HOME.mkdirs();
            Files.write(new File(HOME, ".jimager").toPath(), settings.getBytes());
        }
        // This is static and read when jimager is built. It is set on every start, to null too, or
        // an earlier test's image would carry over.
        jimager.arg_img = image == null ? null : image.getPath();
        AppFrame f = new jimager().frame;
        settle(f);
        return f;
    }

    /**
     * Waits until the window's and the board's sizes stay the same: the resize events of the last
     * job must have come in before the next, as they have for a person at the keys.
     */
    static void settle(AppFrame f)
    {
        try
        {
            String was = "";
            // The new snapshot is assigned while it is compared with the last. An empty string
            // never matches, so at least one round runs, and at most 20.
            for(int i = 0; i < 20 && !was.equals(was = f.getSize() + " " + f.board.getSize() + f.board.getsx()); i++)
            {
                Toolkit.getDefaultToolkit().sync();
                Thread.sleep(150);
                // Waiting on an empty job means every event queued before it, resizes included,
                // has been handled.
                EventQueue.invokeAndWait(() -> {});
            }
        }
        catch(Exception e)
        {
            throw new AssertionError(e);
        }
    }

    /** Chooses the menu item, on the event thread as the program does. */
    static void menu(AppFrame f, String label) throws Throwable
    {
        // The command is the menu label, so it must match the item's text exactly, shortcut
        // included.
        edt(() -> f.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, label)));
        settle(f);
    }

    /** Runs the job on the event thread and waits for it; a job stuck in a dialog fails. */
    static void edt(Runnable job) throws Throwable
    {
        CountDownLatch end = new CountDownLatch(1);
        Throwable[] thrown = new Throwable[1];
        EventQueue.invokeLater(() -> {
            try
            {
                job.run();
            }
            catch(Throwable e)
            {
                thrown[0] = e;
            }
            end.countDown();
        });
        // A modal dialog keeps job.run from returning until the dialog closes.
        if(!end.await(60, TimeUnit.SECONDS))
        {
            // Disposing the windows ends any modal loop, so later tests get the event thread back.
            // The answerer's failure, if any, becomes the cause.
            closeAll();
            throw new AssertionError("the job did not end", failure);
        }
        if(thrown[0] != null)
            throw thrown[0];
    }

    /** Does what the dialog's button of that label does. */
    static void press(Window w, String label)
    {
        ((ActionListener)w).actionPerformed(new ActionEvent(w, ActionEvent.ACTION_PERFORMED, label));
    }

    /** The n-th component of the type inside the container, in the order they were added. */
    static <T extends Component> T find(Container c, Class<T> type, int n)
    {
        ArrayList<T> all = new ArrayList<>();
        collect(c, type, all);
        // n is zero-based, in depth-first order with each container before its children. It throws
        // when fewer than n + 1 match.
        return all.get(n);
    }

    private static <T extends Component> void collect(Container c, Class<T> type, ArrayList<T> all)
    {
        for(Component k : c.getComponents())
        {
            if(type.isInstance(k))
                all.add(type.cast(k));
            if(k instanceof Container)
                collect((Container)k, type, all);
        }
    }

    static TextField field(Container c, int n)
    {
        return find(c, TextField.class, n);
    }

    /** FileD: goes to the folder (typed path, Update) and selects the file in the list. */
    static void choose(FileD d, File dir, String name)
    {
        field(d, 0).setText(dir.getPath());
        press(d, "Update");
        List list = find(d, List.class, 0);
        // When nothing matches, nothing is selected, and the name typed into field 1 then names a
        // new file.
        for(int i = 0; i < list.getItemCount(); i++)
            if(list.getItem(i).equals(name))
                list.select(i);
        // List.select fires no item event, so the dialog is told by hand.
        d.itemChanged();
        field(d, 1).setText(name);
    }

    /** What to do with a dialog of a type once it shows. */
    static class Step
    {
        Class<?> type;
        Consumer<Window> act;
    }

    static <T extends Window> Step on(Class<T> type, Consumer<T> act)
    {
        Step s = new Step();
        s.type = type;
        s.act = w -> act.accept(type.cast(w));
        return s;
    }

    /** The answer to a question. */
    static Step answer(boolean yes)
    {
        return on(QuestD.class, d -> {
            if(yes)
                d.yes();
            d.quit();
        });
    }

    /**
     * Answers the modal dialogs a job opens, in order, on the event thread. An answer may open
     * another modal dialog (Set Sort in a file dialog), so the next one does not wait for it.
     */
    static Thread answer(Step... steps)
    {
        failure = null;
        pending.set(steps.length);
        // Setting current first stops any earlier answerer at its next check.
        Thread t = current = new Thread(() -> {
            Window last = null;
            try
            {
                for(Step step : steps)
                {
                    if(current != Thread.currentThread())
                        return;
                    Window w = null;
                    // Each dialog gets 15 seconds to show and is looked for every 50 ms.
                    for(long end = System.currentTimeMillis() + 15000; w == null; Thread.sleep(50))
                    {
                        if(System.currentTimeMillis() > end || current != Thread.currentThread())
                            throw new AssertionError("no " + step.type + " showed");
                        for(Window k : Window.getWindows())
                            if(step.type.isInstance(k) && k.isShowing() && k != last)
                                w = k;
                    }
                    // The act runs later, so the loop goes on at once. An act that opens another
                    // modal dialog stays blocked in it while the next step finds and answers that
                    // dialog.
                    Window shown = last = w;
                    EventQueue.invokeLater(() -> {
                        try
                        {
                            step.act.accept(shown);
                        }
                        catch(Throwable e)
                        {
                            failure = e;
                        }
                        // Counted down even after a throw, so done does not wait out its time.
                        pending.decrementAndGet();
                    });
                }
            }
            catch(Throwable e)
            {
                failure = e;
            }
        });
        t.start();
        return t;
    }

    static void done(Thread t) throws Throwable
    {
        t.join(20000);
        // Allows up to ten more seconds for queued acts, and ends early on a failure.
        for(int i = 0; i < 200 && pending.get() > 0 && failure == null; i++)
            Thread.sleep(50);
        // Thrown before the count check, so the cause shows rather than the count.
        if(failure != null)
            throw failure;
        assertEquals("dialogs unanswered", 0, pending.get());
    }

    /** The title is written when the board paints. */
    static void title(AppFrame f, String expected) throws InterruptedException
    {
        for(int i = 0; i < 100 && !expected.equals(f.getTitle()); i++)
            Thread.sleep(50);
        assertEquals(expected, f.getTitle());
    }

    static void closeAll()
    {
        for(Window w : Window.getWindows())
        {
            if(w instanceof AppFrame)
                ((AppFrame)w).stopSlideshow();
            w.dispose();
        }
    }

    /** Runs Gui.main in a new JVM with the tests' class path and settings folder. */
    static Process child(String... args) throws IOException
    {
        ArrayList<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"), "Gui"));
        cmd.addAll(Arrays.asList(args));
        // Output is merged and discarded, so the child never blocks on a full pipe.
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** In a child JVM: "quit IMAGE ZOOMIN" quits the window after a change of the zoom step; "colord" cancels ColorD. */
    public static void main(String[] args) throws Throwable
    {
        if(args[0].equals("quit"))
        {
            AppFrame f = start(new File(args[1]));
            f.zoomin = Double.parseDouble(args[2]);
            // The parent expects this JVM to end with status 0 and the settings file to hold the
            // new zoom step.
            f.quit();
        }
        else
        {
            // Started first, so it is already looking when ColorD.main shows the dialog.
            answer(on(ColorD.class, d -> press(d, "Cancel")));
            ColorD.main(args);
        }
    }
}
