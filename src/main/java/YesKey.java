/*
 * Makes Enter on the Yes button answer yes and close the question dialog, the same as clicking
 * Yes.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class YesKey extends KeyAdapter
{
    QuestD dialog;
    public YesKey(QuestD dialog)
    {
        this.dialog = dialog;
    }

    public void keyPressed(KeyEvent k)
    {
        if (k.getKeyCode() == KeyEvent.VK_ENTER)
        {
            dialog.yes();
            dialog.quit();
        }
    }
}
