/*
 * Key listener that closes the input dialog when Enter is pressed, after logging it.
 */
import java.awt.event.KeyEvent;

// Class for Cancel-key
class CancelKey extends SetKey {
	
	public CancelKey(InputD current) {
		super(current);
	}
	
	public void keyPressed(KeyEvent obj) {
		if ( (obj.getKeyCode() == KeyEvent.VK_ENTER) ) {
			System.out.println("setkey: Cancel was hit.");
			inp.quit();
		}
	}
}
