import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Tracks frame resizes and resets the board's scroll origin when the image no longer fills the
 * view.
 */
class AppResize extends ComponentAdapter {
	AppFrame  frame;
	jimager   board;
	Dimension last;

	public AppResize(AppFrame parent) {
		frame = parent;		
		board = frame.board;
		last  = frame.getSize();
	}

	public void componentResized(ComponentEvent obj) {
		Dimension now;
		// Only a real size change during a drag counts; a repeat event with the same size falls
		// through to the else branch.
		if ( ((frame.size_drag) && (!last.equals(frame.getSize()))) ) {
			if ( ((!frame.size_op) && (!startUp()) && (frame.assignedEdges())) ) {
			
				now = board.getSize();
				if ( ((frame.hbig) || (frame.vbig)) ) {
					// An oversized image is reset to its origin before new view size is applied.
					board.zero();
					frame.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
			    }
				board.setsxy( now.width, now.height );
				frame.sizeMark();
			}
			else functionResized();
		}
		else {
			if ( (!frame.size_op) ) {
			
					frame.sizeMark();

						now = board.getSize();
						boolean h = false;
						boolean v = false;			
						// True when the image's far edge, offset by x0, ends inside the view,
						// leaving a gap to close.
						if ( (board.getsx() + board.x0 < now.width) ) h = true;
						if ( (board.getsy() + board.y0 < now.height) ) v = true;
						if ( ((h) || (v)) ) board.zero();
					
					if ( ((!frame.hbig) && (!frame.vbig)) ) frame.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
					else                                    frame.setCursor( new Cursor(Cursor.MOVE_CURSOR) );
			}
		}

		// size_op stays set in the JDK 1.1 first-view case so the next resize event is still
		// treated as part of the operation.
		if ( (!criticalCase()) ) frame.size_op = false;
		// Kept for comparing against the next event's size.
		last = frame.getSize();
	}

	// Hook for handling a resize while dragging without assigned edges
	public void functionResized() {}

	// A resize before the start image is first painted is the window's own start-up sizing, whose
	// resize events all come before that paint; it is not a drag.
	private boolean startUp() {
		return ( ((board.first) && (board.updcount == 0)) );
	}

	// Workaround for JDK 1.1: critical case on the first view of an oversized image.
	private boolean criticalCase() {
		return ( ((board.first) && ((frame.JVM.startsWith("1.1")) && ((frame.hbig) || (frame.vbig)))) );
	}

}
