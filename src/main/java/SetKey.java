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
        // Enter does what a click on Set does: set() stores the input and closes the dialog.
        if (k.getKeyCode() == KeyEvent.VK_ENTER)
        {
            inp.set();
        }
    }
}
