class SlideShow extends Thread
{
    long time; //sleep time
    byte step, size;
    boolean infin;
    AppFrame frame;

    public static final byte NEXT = 8;
    public static final byte PREVIOUS = 9;
    public static final byte RANDOM = 10;

    public SlideShow()
    {
    }

    public SlideShow(AppFrame frame, long time, byte step, byte size, boolean infin)
    {
        this.frame = frame;
        this.time = time;
        this.step = step;
        this.size = size;
        this.infin = infin;
    }

    public void init(AppFrame frame, long time, byte step, byte size, boolean infin)
    {
        this.frame = frame;
        this.time = time;
        this.step = step;
        this.size = size;
        this.infin = infin;
    }

    public void run()
    {
        // The loop never ends on its own; interrupting it only cuts the current sleep short and
        // the show goes on to the next step.
        while(true)
        {
            try
            {
                // step must be NEXT, PREVIOUS or RANDOM; any other value just sleeps each round.
                switch(step)
                {
                    case NEXT:
                            frame.nextFile(size, infin);
                            break;
                    case PREVIOUS:
                            frame.previousFile(size, infin);
                            break;
                    case RANDOM:
                            frame.randomFile(size);
                            break;
                }

                sleep(time);
            }
            catch(InterruptedException ie)
            {
            }
        }
    }

}
