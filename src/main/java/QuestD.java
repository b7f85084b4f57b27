import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class implements question dialog, with two possible answer, yes or no.
 */
public class QuestD extends Dialog implements ActionListener
{

    protected Button yes, no;
    protected Label q, msg;
    public boolean answer;

    /**
	 * Quest. 
      * @param msg   question,
      */
    public QuestD(Frame parent, String title, String msg)
    {
        // The dialog is modal, so the setVisible(true) at the end of this constructor blocks until
        // quit() hides it; callers read answer only after construction returns.
        super(parent, title, true);

        // get and set layout
        setLayout(new BorderLayout(20, 5));

        // question label (warning sign)
        this.msg = new Label(msg, Label.CENTER);
        // BorderLayout gives the question the centre and the button panel the south edge.
        add("Center", this.msg);

        // recognition panel
        Panel p = new Panel();

        // buttons
        yes = new Button("Yes");
        no = new Button("No");

        // manage layout
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
        p.add(yes);
        p.add(no);

        // add accessories
        add("South", p);

        // add listeners
        yes.addActionListener(this);
        // Both buttons share one listener; actionPerformed tells them apart by their labels "Yes"
        // and "No".
        no.addActionListener(this);
        // Enter on the focused Yes button answers yes and closes the dialog.
        yes.addKeyListener(new YesKey(this));
        no.addKeyListener(new NoKey(this));

        // get repaint() right
        setBackground(Color.lightGray);
        // pack() must come before setVisible so the dialog opens at the size of its contents.
        pack();

        // display
        setVisible(true);
    }

    /**
	 * Quest. 
      * @param msg   question,
      */
    public QuestD(Frame parent, String title, String msg[])
    {
        // The multi-line form uses one grid row per message line plus one row for the buttons; an
        // empty array gives a one-row grid holding only the buttons.
        super(parent, title, true);

        // get and set layout
        setLayout(new GridLayout(msg.length + 1, 1));

        // question label (warning sign)
        for (int i = 0; i < msg.length; i++)
        {
            add(new Label(msg[i]));
        }

        // recognition panel
        Panel p = new Panel();

        // buttons
        yes = new Button("Yes");
        no = new Button("No");

        // manage layout
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
        p.add(yes);
        p.add(no);

        // add accessories
        add(p);

        // add listeners
        yes.addActionListener(this);
        no.addActionListener(this);
        yes.addKeyListener(new YesKey(this));
        no.addKeyListener(new NoKey(this));

        // get repaint() right
        setBackground(Color.lightGray);
        pack();

        // display
        setVisible(true);
    }

    /**
     * Any action closes the dialog, even an unmatched command, in which case answer keeps its
     * default of false.
     */
    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getActionCommand().equals("Yes"))
        {
            yes();
        }
        if (ev.getActionCommand().equals("No"))
        {
            no();
        }

        // destroy this dialog
        quit();
    }

    // they said yes
    protected void yes()
    {
        answer = true;
    }

    // they said no
    protected void no()
    {
        answer = false;
    }

    // close the dialog
    protected void quit()
    {
        setVisible(false);
        dispose();
    }
}
