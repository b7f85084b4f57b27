/*
 * Answers Enter on a QuestD control by calling no, then quit; other keys are ignored.
 */
import java.awt.event.KeyEvent;

class NoKey extends YesKey{

    public NoKey(QuestD parent)
    {
      super(parent);
    }


    public void keyPressed(KeyEvent k)
    {
     if(k.getKeyCode() == KeyEvent.VK_ENTER)
     {
      dialog.no();
      dialog.quit();
     }
    }

}
