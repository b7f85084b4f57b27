import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SetKey extends KeyAdapter
{
    InputD inp;
    public SetKey(InputD inp)
    {
        this.inp = inp;
    }

    public void keyPressed(KeyEvent k)
    {
        // Enter stores the input and closes the dialog, in that order so the value is kept before
        // disposal.
        if (k.getKeyCode() == KeyEvent.VK_ENTER)
        {
            inp.set();
            inp.quit();
        }
    }
}
