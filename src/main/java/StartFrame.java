import javax.swing.JFrame;

/**
 * Class StartFrame is the entry point that starts jimager.
 */
class StartFrame extends JFrame
{

    public StartFrame()
    {
        // The JFrame itself is never shown; it only creates the jimager instance.
        new jimager();
    }

    public static void main(String a[])
    {
        new StartFrame();
    }
}
