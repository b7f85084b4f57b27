class SlideShow extends Thread
{
    long time; //sleep time
    byte step, size;
    boolean infin;
    AppFrame frame;
    volatile boolean stopped = false; // set by AppFrame.stopSlideshow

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
        // The loop ends once stopped is set, at the latest 50 ms into the pause; interrupting it
        // only cuts the current pause short and the show goes on to the next step.
        while(!stopped)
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

                for(long t = 0; t < time && !stopped; t += 50)
                    sleep(Math.min(50, time - t));
            }
            catch(InterruptedException ie)
            {
            }
        }
    }

}
