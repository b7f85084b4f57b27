/*
 * Forwards the window's close request to the attached dialog's quit(), so closing from the title
 * bar runs that dialog's own exit path.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WinService extends WindowAdapter
{
    WinClose killDialog;

    public WinService(WinClose killDialog)
    {
        this.killDialog = killDialog;
    }

    public void windowClosing(WindowEvent ev)
    {
        // only if we have a dialog attached
        if (killDialog != null)
        {
            killDialog.quit();
        }
    }
}
